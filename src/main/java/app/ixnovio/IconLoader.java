package app.ixnovio;

import cr.application.RiseApplication;
import cr.application.settings.LauncherSettings;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.scene.image.Image;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;

public class IconLoader {

	private String name;
	private String title;
	
	public static boolean skipChecks;
	
	private int state;
	
	private String cacheKey;
	
	private Long counter;
	private List<String> queue;
	
	private List<String> history;
	
	private String label;
	
	private Image image;

	// True when the state is 5, 6, 7, 8, 9, 21 or 22.
	public boolean checkState(Object[] args) {

		boolean flag = skipChecks;

		int current = state;

		if (flag)
			return (current & 1) != 0;

		return current == 5 || current == 6 || current == 7 || current == 8 || current == 9 || current == 21
				|| current == 22;
	}

	public IconLoader(String name, long key) {
		boolean flag = skipChecks;

		cacheKey = decodeString(-482275277, 482250957, (int) key);
		counter = 0L;
		queue = new ArrayList();
		history = new ArrayList();

		this.name = name;

		if (flag)
			RiseApplication.checkCounter++;
	}

	public void updateState(Object[] args) {

		int state = (Integer) args[0];
		long key = (Long) args[1];
		boolean skip = skipChecks;

		this.state = state;

		if (!checkState(new Object[0])) {
			LauncherSettings launcherSettings = ServiceLocator.getSettings(new Object[0]);
			String profileKey = launcherSettings.getVersion();

			if (skip || profileKey != null) {
				if (!skip)
					profileKey = launcherSettings.getVersion();
				if (profileKey.equals(decodeString(-220584377, 220580578, (int) key))) {
					launcherSettings.setVersion(decodeString(-220584372, 220581843, (int) key));
				}
			}
		}

		final LauncherPage launcherPage = (LauncherPage) ServiceLocator.getViewRegistry(new Object[0])
				.getView(decodeString(-220584375, 220567117, (int) key));

		if (launcherPage != null) {
			Platform.runLater(() -> {

				long pageKey = 0x643c980553c1L;
				boolean active = checkState(new Object[0]);
				launcherPage.fillProfiles(new Object[] { pageKey, active });

			});
		}

		if (RiseApplication.checkCounter == 0)
			return;

		skipChecks = !skip;

	}

	public String getName(Object[] args) {
		return this.name;
	}

	public String getTitle(Object[] args) {

		return title;
	}

	public Image getImage(Object[] args) {

		return image;
	}

	public void setName(Object[] args) {

		this.name = (String) args[0];
	}

	public void setTitle(Object[] args) {

		this.title = (String) args[0];
	}

	public void setImage(Object[] args) {
		image = (Image) args[0];
	}

	public void scheduleLoad(Object[] args) {
		long fetchKey = (Long) args[0] ^ 0x4531a7a3594bL;
		fetchIcon(new Object[] { fetchKey });
	}

	public String getLabel(Object[] args) {

		return label;
	}

	public void setLabel(Object[] args) {
		this.label = (String) args[0];
	}

	private static int cropOffset(Integer v) {

		return (int) (v * 0.125D);
	}

	private static int cropBound(Integer v) {

		return (int) (v * 0.234375D);
	}

	private static int cropPadding(Integer v) {

		return (int) (v * 0.015625D);
	}

	private static BufferedImage loadThumbnail(String url) {

		try {
			return createThumbnail(ImageIO.read(new URL(url)));
		} catch (Throwable error) {
			error.printStackTrace();
		}

		return null;
	}

	// Crops a square region of the image and scales it to 128x128 pixels.
	private static BufferedImage createThumbnail(BufferedImage bufferedImage) {
		int width = 128;
		int sourceWidth = bufferedImage.getWidth();
		int sourceHeight = bufferedImage.getHeight();

		bufferedImage = bufferedImage.getSubimage(cropOffset(sourceWidth), cropOffset(sourceWidth),
				cropPadding(sourceWidth) + (cropBound(sourceHeight) - cropOffset(sourceWidth)),
				cropPadding(sourceWidth) + (cropBound(sourceHeight) - cropOffset(sourceWidth)));
		BufferedImage thumbnail = new BufferedImage(width, width, bufferedImage.getType());
		Graphics2D graphics = thumbnail.createGraphics();
		AffineTransform affineTransform = new AffineTransform();

		affineTransform.scale((double) width / (double) bufferedImage.getWidth(),
				(double) width / (double) bufferedImage.getHeight());
		graphics.drawImage(bufferedImage, affineTransform, null);
		graphics.dispose();
		return thumbnail;
	}

	// Shows the cached image if present, then refreshes the cache from the server in the background.
	public void fetchIcon(Object[] args) {
	
		long key = (Long) args[0];
		long fileKey = key ^ 0x5fb7c9c72c20L;

		boolean flag = skipChecks;

		try {
			String cacheFolder = decodeString(690836374, -690823588, (int) key);
			String fileName = name + decodeString(690836376, -690815001, (int) key);

			File cacheFile = GameDirectories.resolveFile(new Object[] { cacheFolder, fileKey, fileName });

			if (!flag) {
	
				if (cacheFile.exists()) {
					try (InputStream cacheStream = FileUtils.openInputStream(cacheFile)) {
						final Image loadImage = new Image(cacheStream);
						setImage(new Object[] { loadImage });
					}

					Platform.runLater(() -> {
						long viewKey = 138237500429017L;

						try {

							ProgressView progressView = (ProgressView) ServiceLocator.getViewRegistry(new Object[0])
									.getView(decodeString(-316951982, -316954549, (int) viewKey));

							progressView.refresh(new Object[0]);
						} catch (Throwable error) {

							error.printStackTrace();
						}

					});
				}

				ServiceLocator.getExecutor(new Object[0]).execute(() -> {
					long seed = 63039444652779L;

					long requestKey = seed ^ 0x237e05dd6eaaL;

					Map request = new HashMap<>();

					request.put(
							decodeString(-2085309850, -2085293880, (int) seed),
							ServiceLocator.getClient(new Object[0]).getIdentifier(new Object[0]));

					boolean skip = skipChecks;
					String endpoint = GameDirectories.imageEndpoint;
					String response = RequestSender.send(new Object[] { endpoint, requestKey, request, false });

					if (!skip && response.isEmpty())
						return;

					try {

						BufferedImage thumbnail = loadThumbnail(response);

						if (!skip && !cacheFile.exists()) {

							ImageIO.write(thumbnail, decodeString(-2085309855, -2085304026, (int) seed),
									cacheFile);

						} else {

							BufferedImage cached = ImageIO.read(cacheFile);
							boolean unchanged = GameDirectories.imagesEqual(new Object[] { thumbnail, cached });

							if (!skip && !unchanged) {

								cacheFile.delete();
								ImageIO.write(thumbnail, decodeString(-2085309851, 2085322398, (int) seed),
										cacheFile);
							}
						}

					} catch (Throwable error) {

						error.printStackTrace();
					}

					try (InputStream cacheStream = FileUtils.openInputStream(cacheFile)) {
						Image loaded = new Image(cacheStream);
						setImage(new Object[] { loaded });
					} catch (Exception ignored) {
					}

					Platform.runLater(() -> {
						long viewKey = 17453066918080L;
						try {

							ProgressView progressView = (ProgressView) ServiceLocator.getViewRegistry(new Object[0])
									.getView(decodeString(-1680164792, 1680175429, (int) viewKey));

							progressView.refresh(new Object[0]);
						} catch (Throwable error) {

							error.printStackTrace();
						}

					});
				});

			}
		} catch (Throwable error) {

			error.printStackTrace();
		}
	}

	// Decodes an entry of the string table once and caches the result.
	private static String decodeString(int indexSeed, int keySeed, int key) {

		int mixed = indexSeed ^ key ^ 0x2088;
		int slot = mixed & Character.MAX_VALUE;

		if (decodedStrings[slot] == null) {
			char[] charArr = encodedStrings[slot].toCharArray();
			int base = 0;
			switch (charArr[0] & 0xFF) {

			case 0:

				base = 128;
				break;
			case 1:

				base = 114;
				break;
			case 2:

				base = 64;
				break;
			case 3:

				base = 159;
				break;
			case 4:

				base = 168;
				break;
			case 5:

				base = 224;
				break;
			case 6:

				base = 203;
				break;
			case 7:

				base = 253;
				break;
			case 8:

				base = 188;
				break;
			case 9:

				base = 45;
				break;
			case 10:

				base = 238;
				break;
			case 11:

				base = 54;
				break;
			case 12:

				base = 176;
				break;
			case 13:

				base = 205;
				break;
			case 14:

				base = 89;
				break;
			case 15:

				base = 30;
				break;
			case 16:

				base = 106;
				break;
			case 17:

				base = 23;
				break;
			case 18:

				base = 148;
				break;
			case 19:

				base = 101;
				break;
			case 20:

				base = 9;
				break;
			case 21:

				base = 21;
				break;
			case 22:

				base = 173;
				break;
			case 23:

				base = 157;
				break;
			case 24:

				base = 186;
				break;
			case 25:

				base = 153;
				break;
			case 26:

				base = 60;
				break;
			case 27:

				base = 236;
				break;
			case 28:

				base = 91;
				break;
			case 29:

				base = 27;
				break;
			case 30:

				base = 36;
				break;
			case 31:

				base = 78;
				break;
			case 32:

				base = 138;
				break;
			case 33:

				base = 149;
				break;
			case 34:

				base = 4;
				break;
			case 35:

				base = 227;
				break;
			case 36:

				base = 250;
				break;
			case 37:

				base = 134;
				break;
			case 38:

				base = 248;
				break;
			case 39:

				base = 32;
				break;
			case 40:

				base = 132;
				break;
			case 41:

				base = 223;
				break;
			case 42:

				base = 71;
				break;
			case 43:

				base = 61;
				break;
			case 44:

				base = 63;
				break;
			case 45:

				base = 154;
				break;
			case 46:

				base = 7;
				break;
			case 47:

				base = 181;
				break;
			case 48:

				base = 29;
				break;
			case 49:

				base = 232;
				break;
			case 50:

				base = 84;
				break;
			case 51:

				base = 187;
				break;
			case 52:

				base = 230;
				break;
			case 53:

				base = 28;
				break;
			case 54:

				base = 189;
				break;
			case 55:

				base = 190;
				break;
			case 56:

				base = 240;
				break;
			case 57:

				base = 113;
				break;
			case 58:

				base = 44;
				break;
			case 59:

				base = 75;
				break;
			case 60:

				base = 82;
				break;
			case 61:

				base = 160;
				break;
			case 62:

				base = 254;
				break;
			case 63:

				base = 112;
				break;
			case 64:

				base = 38;
				break;
			case 65:

				base = 209;
				break;
			case 66:

				base = 244;
				break;
			case 67:

				base = 67;
				break;
			case 68:

				base = 252;
				break;
			case 69:

				base = 247;
				break;
			case 70:

				base = 19;
				break;
			case 71:

				base = 165;
				break;
			case 72:

				base = 119;
				break;
			case 73:

				base = 58;
				break;
			case 74:

				base = 155;
				break;
			case 75:

				base = 18;
				break;
			case 76:

				base = 179;
				break;
			case 77:

				base = 15;
				break;
			case 78:

				base = 175;
				break;
			case 79:

				base = 87;
				break;
			case 80:

				base = 72;
				break;
			case 81:

				base = 215;
				break;
			case 82:

				base = 239;
				break;
			case 83:

				base = 144;
				break;
			case 84:

				base = 74;
				break;
			case 85:

				base = 46;
				break;
			case 86:

				base = 174;
				break;
			case 87:

				base = 20;
				break;
			case 88:

				base = 93;
				break;
			case 89:

				base = 109;
				break;
			case 90:

				base = 96;
				break;
			case 91:

				base = 14;
				break;
			case 92:

				base = 51;
				break;
			case 93:

				base = 198;
				break;
			case 94:

				base = 208;
				break;
			case 95:

				base = 35;
				break;
			case 96:

				base = 143;
				break;
			case 97:

				base = 3;
				break;
			case 98:

				base = 206;
				break;
			case 99:

				base = 83;
				break;
			case 100:

				base = 116;
				break;
			case 101:

				base = 50;
				break;
			case 102:

				base = 37;
				break;
			case 103:

				base = 49;
				break;
			case 104:

				base = 6;
				break;
			case 105:

				base = 245;
				break;
			case 106:

				base = 125;
				break;
			case 107:

				base = 122;
				break;
			case 108:

				base = 92;
				break;
			case 109:

				base = 13;
				break;
			case 110:

				base = 255;
				break;
			case 111:

				base = 39;
				break;
			case 112:

				base = 98;
				break;
			case 113:

				base = 97;
				break;
			case 114:

				base = 167;
				break;
			case 115:

				base = 214;
				break;
			case 116:

				base = 201;
				break;
			case 117:

				base = 182;
				break;
			case 118:

				base = 229;
				break;
			case 119:

				base = 199;
				break;
			case 120:

				base = 216;
				break;
			case 121:

				base = 126;
				break;
			case 122:

				base = 33;
				break;
			case 123:

				base = 241;
				break;
			case 124:

				base = 145;
				break;
			case 125:

				base = 172;
				break;
			case 126:

				base = 158;
				break;
			case 127:

				base = 57;
				break;
			case 128:

				base = 251;
				break;
			case 129:

				base = 94;
				break;
			case 130:

				base = 219;
				break;
			case 131:

				base = 111;
				break;
			case 132:

				base = 142;
				break;
			case 133:

				base = 221;
				break;
			case 134:

				base = 104;
				break;
			case 135:

				base = 141;
				break;
			case 136:

				base = 222;
				break;
			case 137:

				base = 81;
				break;
			case 138:

				base = 56;
				break;
			case 139:

				base = 131;
				break;
			case 140:

				base = 100;
				break;
			case 141:

				base = 170;
				break;
			case 142:

				base = 147;
				break;
			case 143:

				base = 47;
				break;
			case 144:

				base = 107;
				break;
			case 145:

				base = 69;
				break;
			case 146:

				base = 192;
				break;
			case 147:

				base = 197;
				break;
			case 148:

				base = 161;
				break;
			case 149:

				base = 235;
				break;
			case 150:

				base = 207;
				break;
			case 151:

				base = 220;
				break;
			case 152:

				base = 76;
				break;
			case 153:

				base = 41;
				break;
			case 154:

				base = 42;
				break;
			case 155:

				base = 16;
				break;
			case 156:

				base = 211;
				break;
			case 157:

				base = 135;
				break;
			case 158:

				base = 212;
				break;
			case 159:

				base = 178;
				break;
			case 160:

				base = 48;
				break;
			case 161:

				base = 225;
				break;
			case 162:

				base = 226;
				break;
			case 163:

				base = 77;
				break;
			case 164:

				base = 196;
				break;
			case 165:

				base = 108;
				break;
			case 166:

				base = 24;
				break;
			case 167:

				base = 103;
				break;
			case 168:

				base = 136;
				break;
			case 169:

				base = 184;
				break;
			case 170:

				base = 127;
				break;
			case 171:

				base = 217;
				break;
			case 172:

				base = 200;
				break;
			case 173:

				base = 31;
				break;
			case 174:

				base = 62;
				break;
			case 175:

				base = 120;
				break;
			case 176:

				base = 1;
				break;
			case 177:

				base = 210;
				break;
			case 178:

				base = 171;
				break;
			case 179:

				base = 43;
				break;
			case 180:

				base = 231;
				break;
			case 181:

				base = 150;
				break;
			case 182:

				base = 180;
				break;
			case 183:

				base = 88;
				break;
			case 184:

				base = 85;
				break;
			case 185:

				base = 86;
				break;
			case 186:

				base = 151;
				break;
			case 187:

				base = 146;
				break;
			case 188:

				base = 26;
				break;
			case 189:

				base = 2;
				break;
			case 190:

				base = 5;
				break;
			case 191:

				base = 129;
				break;
			case 192:

				base = 156;
				break;
			case 193:

				base = 152;
				break;
			case 194:

				base = 237;
				break;
			case 195:

				base = 53;
				break;
			case 196:

				base = 213;
				break;
			case 197:

				base = 110;
				break;
			case 198:

				base = 79;
				break;
			case 199:

				base = 118;
				break;
			case 200:

				base = 52;
				break;
			case 201:

				base = 70;
				break;
			case 202:

				base = 73;
				break;
			case 203:

				base = 65;
				break;
			case 204:

				base = 121;
				break;
			case 205:

				base = 8;
				break;
			case 206:

				base = 195;
				break;
			case 207:

				base = 55;
				break;
			case 208:

				base = 90;
				break;
			case 209:

				base = 105;
				break;
			case 210:

				base = 102;
				break;
			case 211:

				base = 164;
				break;
			case 212:

				base = 22;
				break;
			case 213:

				base = 40;
				break;
			case 214:

				base = 246;
				break;
			case 215:

				base = 17;
				break;
			case 216:

				base = 0;
				break;
			case 217:

				base = 11;
				break;
			case 218:

				base = 234;
				break;
			case 219:

				base = 68;
				break;
			case 220:

				base = 123;
				break;
			case 221:

				base = 185;
				break;
			case 222:

				base = 133;
				break;
			case 223:

				base = 202;
				break;
			case 224:

				base = 80;
				break;
			case 225:

				base = 166;
				break;
			case 226:

				base = 34;
				break;
			case 227:

				base = 243;
				break;
			case 228:

				base = 137;
				break;
			case 229:

				base = 233;
				break;
			case 230:

				base = 249;
				break;
			case 231:

				base = 10;
				break;
			case 232:

				base = 204;
				break;
			case 233:

				base = 139;
				break;
			case 234:

				base = 228;
				break;
			case 235:

				base = 218;
				break;
			case 236:

				base = 169;
				break;
			case 237:

				base = 163;
				break;
			case 238:

				base = 115;
				break;
			case 239:

				base = 99;
				break;
			case 240:

				base = 194;
				break;
			case 241:

				base = 124;
				break;
			case 242:

				base = 183;
				break;
			case 243:

				base = 177;
				break;
			case 244:

				base = 95;
				break;
			case 245:

				base = 12;
				break;
			case 246:

				base = 25;
				break;
			case 247:

				base = 66;
				break;
			case 248:

				base = 191;
				break;
			case 249:

				base = 162;
				break;
			case 250:

				base = 59;
				break;
			case 251:

				base = 242;
				break;
			case 252:

				base = 193;
				break;
			case 253:

				base = 117;
				break;
			case 254:

				base = 140;
				break;
			default:

				base = 130;
			}

			int offset = base;
			int keyBits = keySeed ^ key;
			int evenKey = (keyBits & 0xFF) - offset;
			
			if (evenKey < 0) {
				evenKey += 256;
			}

			int highByte = (keyBits & Character.MAX_VALUE) >>> 8;
			int oddKey = highByte - offset;
			if (oddKey < 0) {
				oddKey += 256;
			}

			for (int idx = 0; idx < charArr.length; idx++) {
				int parity = idx % 2;

				if (parity == 0) {

					charArr[idx] = (char) (charArr[idx] ^ evenKey);
					evenKey = (charArr[idx] ^ (evenKey >>> 3 | evenKey << 5)) & 0xFF;
				} else {

					charArr[idx] = (char) (charArr[idx] ^ oddKey);
					oddKey = (charArr[idx] ^ (oddKey >>> 3 | oddKey << 5)) & 0xFF;
				}
			}

			decodedStrings[slot] = new String(charArr).intern();

		}

		return decodedStrings[slot];
	}

	private static final String[] encodedStrings;

	// Unpacks the two packed string tables into the encoded string array.
	static {
		String[] strings = new String[11];
		int count = 0;
		String packed = "y\304l\237\006z\306mk\012 \003U\325\351\004?^\244\314\004ET\353\215\012d&\367m\301eq\310Gu\003\312U\032\007\271>A$\206\016;";
		int packedLength = "y\304l\237\006z\306mk\012 \003U\325\351\004?^\244\314\004ET\353\215\012d&\367m\301eq\310Gu\003\312U\032\007\271>A$\206\016;".length();
		char chunkLength = '\u0004';
		int pos = -1;
		boolean lastTable = false;
		while (true) {
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			char[] chars = chunk.toCharArray();
			int idx = 0;
			do {
				int mask;
				switch (idx % 7) {
				case 0:
					mask = 33;
					break;
				case 1:
					mask = 41;
					break;
				case 2:
					mask = 126;
					break;
				case 3:
					mask = 10;
					break;
				case 4:
					mask = 77;
					break;
				case 5:
					mask = 67;
					break;
				default:
					mask = 124;
				}

				chars[idx] = (char) (chars[idx] ^ mask);
				idx++;
			} while (idx < chars.length);

			strings[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}

			if (lastTable)
				break;

			lastTable = true;
			packed = "5\310\320\372\264\325M\256G\252\255\011\375^0-\254\206\371\034\200\003v\324\016";
			packedLength = "5\310\320\372\264\325M\256G\252\255\011\375^0-\254\206\371\034\200\003v\324\016".length();
			chunkLength = '\u000b';
			pos = -1;
		}

		encodedStrings = strings;
		decodedStrings = new String[11];
	}

	private static final String[] decodedStrings;
	
}
