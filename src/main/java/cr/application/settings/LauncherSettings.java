/*
 * Holds the launcher's persisted preferences: remembered login, version channel, display,
 * location, client memory setting, GPU preference, window type, an optimized-config flag and a
 * JSON map of session keys. Setters store the value and then call save, which hands the work to
 * the ServiceLocator settings manager, and toJson exposes the instance fields through Gson. Most
 * text constants come from decryptString, which reads entries the static initializer unpacks into
 * stringTable and caches them in stringCache. The remembered password and session keys are kept as
 * ciphertext tied to the game directory path, and the static debugFlag switches many methods onto
 * separate branches.
 */
package cr.application.settings;

import cr.LocaleBundles.Platform;
import cr.application.GpuPreference;
import cr.application.RiseApplication;
import app.ixnovio.GameDirectories;
import app.ixnovio.ServiceLocator;
import app.ixnovio.SystemMemory;

import java.io.File;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.DatatypeConverter;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class LauncherSettings {
	/**
	 * Only a flag; turning it off leaves rememberName and rememberPass in place, and only
	 * clearCredentials empties them.
	 */
	private boolean rememberMe = false;
	private String rememberName = "";
	/**
	 * Base64 ciphertext written by saveCredentials and read by getRememberPass; the empty string
	 * means nothing is stored.
	 */
	private String rememberPass = "";

	/**
	 * Resolved when each instance is built, which is after the static initializer has filled
	 * stringTable; getVersion may return a different value in beta mode without changing this
	 * field.
	 */
	private String version = decryptString(-756536040 - -3181, 756536040 - 14662, (int) 81712509334637L);
	private String display = decryptString(-756536040 - -3230, 756536040 - 2831, (int) 81712509334637L);

	/**
	 * Fixed once per class load from whether a particular file exists; it is never reassigned
	 * afterwards.
	 */
	private static final boolean isBetaMode;
	/**
	 * Null means no location has been chosen; getLocationName then falls back to DEFAULT_LOCATION
	 * and hasLocation reports false.
	 */
	private Integer loc;

	/**
	 * Public and mutable, set to 0 at class load; getLocationName reads it on every call with a
	 * null loc, so a change elsewhere changes that result.
	 */
	public static int DEFAULT_LOCATION;

	/**
	 * Text whose leading number is read by splitting on a separator; getClientRam fills it lazily
	 * and may rewrite it, and setClientRam always rebuilds it from the leading integer.
	 */
	public String clientRam;

	/**
	 * Base64 ciphertext of the session-key JSON plus the game directory path, written only by
	 * putSessionKey and read only by getSessionKeys.
	 */
	private String staticSessionKeys;

	private String windowsType;

	private boolean isOptimizedConfig = false;

	/**
	 * Stored ordinal; the accepted range is 0 to 2, and getGpuPreference resets anything outside
	 * it to 0.
	 */
	private int gpuPreferences = 0;

	/**
	 * Static and mutable, so it affects every instance; putSessionKey inverts it whenever
	 * RiseApplication.errorCount is non-zero, which moves the other methods onto their alternate
	 * branches.
	 */
	public static boolean debugFlag;
	/**
	 * Filled once by the static initializer with the unpacked entries that decryptString reads.
	 */
	private static final String[] stringTable;
	/**
	 * Same length as stringTable; slot i stays null until decryptString first resolves entry i,
	 * then holds the interned result.
	 */
	private static final String[] stringCache;

	static {
		// Used only as the key argument of the decryptString call that locates the beta file
		// below.
		long key = 23958803520379L;

		// decodes the string table in two passes
		final String[] strings = new String[36];
		// Next free slot in strings; it is not reset between the two sources, so entries from the
		// second source follow those from the first.
		int count = 0;
		// The first source is one 4-char chunk and nothing more, so its length test fails right
		// after it and the loop moves on to the second source.
		String source = "\027\030 \305";
		int sourceLen = source.length();
		char chunkLen = 4;
		int offset = -1;
		int phase = -1;
		while (true) {
			// Steps over the length char just read; on the first pass it moves offset from -1 to
			// 0, so the opening chunk starts at index 0.
			offset++;
			// The opening chunk of each source has its length preset to 4; every later chunk
			// length is taken from the char that precedes it.
			final char[] chars = source.substring(offset, offset + chunkLen).toCharArray();
			int i = 0;

			do {
				int xor;

				// The XOR value repeats every seven positions within a chunk. Each char is changed
				// independently, so applying the same cycle again gives back the input.
				switch (i % 7) {
				case 0:
					xor = 60;
					break;
				case 1:
					xor = 47;
					break;
				case 2:
					xor = 21;
					break;
				case 3:
					xor = 69;
					break;
				case 4:
					xor = 69;
					break;
				case 5:
					xor = 38;
					break;
				default:
					xor = 81;
					break;
				}

				chars[i] = (char) (chars[i] ^ xor);
				i++;
			} while (i < chars.length);

			// Interned so equal entries share one instance; the strings array has 36 slots, so
			// both sources together must hold at most 36 chunks.
			strings[count++] = new String(chars).intern();
			offset += chunkLen;

			// The char right after a chunk is the length of the next chunk; the continue skips the
			// closing offset reset and goes to the next read.
			if (offset < sourceLen) {
				chunkLen = source.charAt(offset);
				continue;
			}

			// phase is -1 after the first source and 0 after the second, so the loop stops only
			// once both have been read.
			if (phase == 0) {
				break;
			}

			source = "\023\305\342~\007j\010R\030\335\035e\004\332\362\333\230\007@e\027\265u\250p\003\275\204C\006<\312meom\024]\240\003v\373\311)\305z\253\366\343N\354\303\246\303\365\031\023\006&f*\364\203[\004\340\203{\266\003\373-\327\003I\204\335\005mA\010\371\200\004\214`0\312\007\037\3521\363S\202\365\024E\006\000\242\233S%\226\373\301\306\256HE\003\223\333S\032\307\004JN\213\017\002\364\233\006\013\271\213\013\263\240\020\016\317\010\334\321\245\340\364\322f\355\320?\245\037\344\003!J,\011[\264\243\236Gv\226\375Q\003\360\226\266\003B\233@\003\245\011@\004\004\246\245\022\002MF\004`{\346\251\0200\006\317\345)\202\377\0201\372\221C\260\327\356\252\005\014.$\024\005\004\322U\260l\004W{\215\251\004w\316\313\037\010J\033\364\207>\177{\366\004\273}\326i\002\325\352";
			sourceLen = source.length();
			// Resets the framing so the second source is read like the first: a 4-char opening
			// chunk, then length-prefixed chunks.
			chunkLen = 4;
			offset = -1;
			phase = 0;
		}

		// Both arrays must be assigned before the first decryptString call on the next lines,
		// which reads them; calling earlier would fail on a null array.
		stringTable = strings;
		stringCache = new String[36];

		final File betaFile = new File(decryptString(-1475979270 - -16026, 1475979270 - 29625, (int) key));

		// Only the existence of the file is checked, not its contents.
		isBetaMode = betaFile.exists();

		DEFAULT_LOCATION = 0;
	}

	/**
	 * Routes through getGpuPreference, so a stored out-of-range value is reset to 0 and saved
	 * before the enum lookup.
	 */
	public GpuPreference getGpuPreferenceEnum() {
		return GpuPreference.fromIndex(new Object[] { getGpuPreference() });
	}

	public String getGpuPreferenceName() {
		return getGpuPreferenceEnum().getName(new Object[0]);
	}

	/**
	 * A name that fromName does not recognise yields null, and outside debug mode that stores 0;
	 * the value is saved in both cases.
	 */
	public void setGpuPreferenceByName(String name) {
		GpuPreference gp = GpuPreference.fromName(new Object[] { name });
		
		if(LauncherSettings.debugFlag || gp != null) {
		this.gpuPreferences = gp.ordinal();
		} else {
			this.gpuPreferences = 0;
		}
		this.save();
	}
	
	/**
	 * Example: a stored 5 fails the 0 to 2 check, so setGpuPreference(0) persists 0 and the call
	 * returns 0. In debug mode the raw stored value is returned unchecked.
	 */
	public int getGpuPreference() {
		if(!LauncherSettings.debugFlag && (this.gpuPreferences < 0 || this.gpuPreferences > 2)) {
			setGpuPreference(0);
			return 0;
		} else {
			return this.gpuPreferences;
		}
	}

	/**
	 * No range check here; out-of-range values are stored and saved as given and only corrected on
	 * the next getGpuPreference call.
	 */
	public void setGpuPreference(int gpuPreference) {
		this.gpuPreferences = gpuPreference;
		
		this.save();
	}

	public String getDisplay() {
		return this.display;
	}

	public void setDisplay(String display) {
		this.display = display;
		
		this.save();
	}

	/**
	 * In beta mode a fixed string is returned instead of the stored version, and the stored
	 * version itself is left unchanged.
	 */
	public String getVersion() {
		long key = 10673466800022L;
		if (isBetaMode) {
			return decryptString(-473031630 - 8650, -473031630 - 29636, (int) key);
		}

		return this.version;
	}

	/**
	 * A null version is ignored without saving; in debug mode every call is ignored.
	 */
	public void setVersion(String version) {
		if (LauncherSettings.debugFlag || version == null) {
			return;
		}
		
		this.version = version;
		
		this.save();
	}

	/**
	 * Reads the field directly rather than getVersion. Beta mode always counts as stable;
	 * otherwise the stored version must equal one fixed name, ignoring case.
	 */
	public boolean isStableVersion() {
		long key = 53311568572807L;
		final boolean beta = isBetaMode;

		if (LauncherSettings.debugFlag) {
			return beta;
		}
		
		return beta
				? true
				: decryptString(1860538650 - (char) -27483, 1860538650 - (char) -2679, (int) key)
						.equalsIgnoreCase(this.version);
	}

	/**
	 * Mirror of isStableVersion: beta mode is never dev, and otherwise the stored version is
	 * compared case-insensitively with a different fixed name.
	 */
	public boolean isDevVersion() {
		long key = 65340293363074L;
		final boolean beta = isBetaMode;

		if (LauncherSettings.debugFlag) {
			return beta;
		}
		
		return beta
				? false
				: decryptString(-955893510 - 139, -955893510 - 13183, (int) key)
						.equalsIgnoreCase(this.version);
	}

	/**
	 * Starts from a default label. Outside debug mode the dev label replaces it, and then the
	 * stable check runs last, so its label wins if both match. In beta mode this always gives the
	 * stable label. In debug mode only the stable-label branch runs, and it runs when isDevVersion
	 * returns true.
	 */
	public String getVersionLabel() {
		long key = 63279872808658L;
		String versionLabel = decryptString(-2119664040 - -7378, 2119664040 - 19350, (int) key);

		boolean matches = isDevVersion();

		if(!LauncherSettings.debugFlag) {
			if(matches)
				versionLabel = decryptString(-2119664040 - -7396, -2119664040 - -10464, (int) key);

			matches = isStableVersion();
		}
		
		if(matches)
			versionLabel = decryptString(-2119664040 - -7382, 2119664040 - 18854, (int) key);
		
		return versionLabel;
	}

	public boolean isRememberMe() {
		return this.rememberMe;
	}

	/**
	 * Outside debug mode this is true only when a location is set and equals 0; a null loc gives
	 * false. In debug mode an odd stored value gives true.
	 */
	public boolean hasLocation() {
		Integer loc = getLoc();
		
		if(LauncherSettings.debugFlag) {
			int num = loc;

			return (num & 1) != 0;
		}

		if(loc == null)
			return false;

		loc = getLoc();

		return loc == 0;
	}

	public Integer getLoc() {
		return loc;
	}

	/**
	 * Example: with loc unset and DEFAULT_LOCATION at 0, the platform with id 0 supplies the name.
	 */
	public String getLocationName() {
		final int locVal = getLoc() != null ? getLoc() : DEFAULT_LOCATION;
		return Platform.fromId(new Object[] { locVal }).getName(new Object[0]);
	}

	/**
	 * A name that Platform.fromName does not recognise stores location 0 outside debug mode, and
	 * the result is saved either way.
	 */
	public void setLocationByName(String name) {
		final Platform platform = Platform.fromName(new Object[] { name });
		
		int loc = 0;
		if(LauncherSettings.debugFlag || platform != null)
			loc = platform.getId(new Object[0]);
		
		
		this.loc = loc;
		
		this.save();
	}

	public void setLocation(int loc) {
		this.loc = loc;
		
		this.save();
	}

	/**
	 * Goes through getClientRam, which may rewrite and save the field first. If the value carries
	 * the first marker, its leading number is multiplied by 1024, so "4 ..." becomes 4096 with the
	 * second suffix. If it carries the second marker, the number is kept as is with that suffix.
	 * Any parse error, or neither marker, gives a fixed fallback string.
	 */
	public String getClientRamGb() {
		long key = 135132773617224L;
		boolean debug = LauncherSettings.debugFlag;
		try {
			final String clientRam = getClientRam();
			
			boolean contains = clientRam
					.contains(decryptString(-217576200 + -(char) -30386, 217576200 + (char) -29575, (int) key));
			
			// In debug mode the first marker test is reused for the second-suffix branch, so the
			// 1024 step never runs there.
			if(!debug) {
				if(contains) {
					long mbintVal = Long.parseLong(clientRam.split(" ")[0]);
					return 1024L * mbintVal
							+ decryptString(-217576200 + -(char) -30401, -217576200 - 21912, (int) key);
				}

				contains = clientRam
						.contains(decryptString(-217576200 + -(char) -30401, -217576200 - 21912, (int) key));
			}

			if(contains) {
				long ramValue = Long.parseLong(clientRam.split(" ")[0]);
				return ramValue + decryptString(-217576200 + -(char) -30401, -217576200 - 21912, (int) key);
			}
		} catch (Exception ignored) {
		}
		
		return decryptString(-217576200 + -(char) -30404, 217576200 + 11100, (int) key);
	}

	public String getClientRam() {
		long key = 122735607338774L;
		boolean debug = LauncherSettings.debugFlag;

		long result;
		boolean contains;

		// Control flow uses two labels. Leaving detected jumps to the shared reparse after the
		// inner block, and leaving parsed skips that reparse and goes straight to the final
		// parsing and clamping.
		parsed: {
			detected: {
				// no stored value yet: pick a default from the installed memory
				if(debug || this.clientRam == null) {
				
					// A default is set before the memory query, so the field is no longer null
					// even if that query throws.
					this.clientRam = decryptString(1673108550 - 16730, -1673108550 - -19120, (int) key);
					try {
						// Each threshold test overwrites the one before it, so the highest
						// threshold reached decides the preset. Example: a reported 12 passes 4, 7
						// and 11 and keeps the preset for 11.
						final long memoryGb = SystemMemory.getTotalMemoryGb(new Object[0]);
						
						if(debug) {
							if(memoryGb >= 4)
								this.clientRam = decryptString(1673108550 - 16725, 1673108550 - 24987, (int) key);
						} else {
							if(memoryGb >= 4)
								this.clientRam = decryptString(1673108550 - 16760, 1673108550 - (char) -31678, (int) key);
							
							if(memoryGb >= 7)
								this.clientRam = decryptString(1673108550 - 16727, 1673108550 - 21477, (int) key);
							
							if(memoryGb >= 11)
								this.clientRam = decryptString(1673108550 - 16723, 1673108550 - 31570, (int) key);
							
							if(memoryGb >= 15)
								this.clientRam = decryptString(1673108550 - 16721, -1673108550 - -21768, (int) key);
							
							if(memoryGb >= 23)
								this.clientRam = decryptString(1673108550 - 16719, 1673108550 - 24700, (int) key);
							
							if(memoryGb >= 31)
								this.clientRam = decryptString(1673108550 - 16725, 1673108550 - 24987, (int) key);
						}

						this.save();
						break detected;
					} catch (Exception e) {
						e.printStackTrace();
						
						// Outside debug mode a failed query keeps the default and continues to the
						// reparse; in debug mode it counts the error and falls through to the
						// parse below.
						if(!debug)
							break detected;

						RiseApplication.errorCount++;
					}
				}

				// A value that has neither marker leaves result at 1.
				result = 1;
				
				contains = this.clientRam.contains(decryptString(1673108550 - 16720, 1673108550 - (char) -26754, (int) key));

				if(debug)
					break parsed;
				
				if(contains) {
					// The number is taken as is for one marker and divided by 1024 for the other,
					// so the result is in the larger unit. Example: a leading 2048 with the
					// dividing marker gives 2.
					result = Long.parseLong(this.clientRam.split(decryptString(1673108550 - 16722, -1673108550 - -17189, (int) key))[0]);
				} else if(this.clientRam.contains(decryptString(1673108550 - 16735, 1673108550 - 11784, (int) key))) {
					result = Long.parseLong(this.clientRam.split(decryptString(1673108550 - 16735, 1673108550 - 11784, (int) key))[0]) / 1024;
				}
				
				// stored value is implausibly large: pick it again from the installed memory
				if(result > 10) {
					// Uses a second ladder of presets with the same thresholds. These presets are
					// the same ones the clamping step at the end assigns.
					try {
						final long memoryGb = SystemMemory.getTotalMemoryGb(new Object[0]);

						if(memoryGb >= 4)
							this.clientRam = decryptString(1673108550 - 16741, -1673108550 - -14223, (int) key);
						
						if(memoryGb >= 7)
							this.clientRam = decryptString(1673108550 - 16729, 1673108550 - 7513, (int) key);
						
						if(memoryGb >= 11)
							this.clientRam = decryptString(1673108550 - 16737, -1673108550 - -23723, (int) key);
						
						if(memoryGb >= 15)
							this.clientRam = decryptString(1673108550 - 16762, 1673108550 - (char) -30544, (int) key);
						
						if(memoryGb >= 23)
							this.clientRam = decryptString(1673108550 - 16724, 1673108550 - 12325, (int) key);
						
						if(memoryGb >= 31)
							this.clientRam = decryptString(1673108550 - 16742, -1673108550 - -(char) -27009, (int) key);
						
						this.save();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}

			// Reached after a fresh detection or after the check for an oversized value, so the
			// field is parsed again from whatever it now holds.
			result = 1;

			contains = this.clientRam.contains(decryptString(1673108550 - 16722, -1673108550 - -17189, (int) key));
		}

		// In debug mode only the dividing branch can set result; otherwise this repeats the
		// two-marker parse used above.
		if(debug) {
			if(contains)
				result = Long.parseLong(this.clientRam.split(decryptString(1673108550 - 16735, 1673108550 - 11784, (int) key))[0]) / 1024;
		} else if(contains) {
			result = Long.parseLong(this.clientRam.split(decryptString(1673108550 - 16722, -1673108550 - -17189, (int) key))[0]);
		} else if(this.clientRam.contains(decryptString(1673108550 - 16735, 1673108550 - 11784, (int) key))) {
			result = Long.parseLong(this.clientRam.split(decryptString(1673108550 - 16735, 1673108550 - 11784, (int) key))[0]) / 1024;
		}

		// Called outside any try block, so an exception here reaches the caller. The clamps below
		// change the field but do not call save, so they are only persisted by a later save.
		final long memory = SystemMemory.getTotalMemoryGb(new Object[0]);

		if(debug) {
			// In debug mode any result of at least 2 is replaced by the largest preset, and the
			// memory table below is skipped.
			if(result >= 2)
				this.clientRam = decryptString(1673108550 - 16742, -1673108550 - -(char) -27009, (int) key);

			return this.clientRam;
		}

		// Installed memory below 2 with a result above 2 drops the value to a small preset.
		if(result > 2 && memory < 2)
			this.clientRam = decryptString(1673108550 - 16714, 1673108550 - 8868, (int) key);
		
		// Reported memory from 7 to 10 with a result of at least 3 gets the same preset the second
		// ladder picks at threshold 7; 11 to 14 with at least 4 gets the threshold 11 preset.
		if(memory == 7 && result >= 3)
			this.clientRam = decryptString(1673108550 - 16729, 1673108550 - 7513, (int) key);
		
		if(memory == 8 && result >= 3)
			this.clientRam = decryptString(1673108550 - 16729, 1673108550 - 7513, (int) key);
		
		if(memory == 9 && result >= 3)
			this.clientRam = decryptString(1673108550 - 16729, 1673108550 - 7513, (int) key);
		
		if(memory == 10 && result >= 3)
			this.clientRam = decryptString(1673108550 - 16729, 1673108550 - 7513, (int) key);
			
		if(memory == 11 && result >= 4)
			this.clientRam = decryptString(1673108550 - 16737, -1673108550 - -23723, (int) key);
		
		if(memory == 12 && result >= 4)
			this.clientRam = decryptString(1673108550 - 16737, -1673108550 - -23723, (int) key);
		
		if(memory == 13 && result >= 4)
			this.clientRam = decryptString(1673108550 - 16737, -1673108550 - -23723, (int) key);
		
		if(memory == 14 && result >= 4)
			this.clientRam = decryptString(1673108550 - 16737, -1673108550 - -23723, (int) key);
		
		// Memory 14 matches both this rule and the threshold 11 rule above; this one runs later,
		// so a result of 6 or more ends on the threshold 15 preset.
		if(memory == 14 && result >= 6)
			this.clientRam = decryptString(1673108550 - 16762, 1673108550 - (char) -30544, (int) key);
		
		if(memory == 15 && result >= 6)
			this.clientRam = decryptString(1673108550 - 16762, 1673108550 - (char) -30544, (int) key);
		
		if(memory == 16 && result >= 6)
			this.clientRam = decryptString(1673108550 - 16762, 1673108550 - (char) -30544, (int) key);
		
		if(memory == 17 && result >= 6)
			this.clientRam = decryptString(1673108550 - 16762, 1673108550 - (char) -30544, (int) key);
		
		if(memory == 18 && result >= 6)
			this.clientRam = decryptString(1673108550 - 16762, 1673108550 - (char) -30544, (int) key);
		
		// The last two rules can both match; with memory 31 or more and a result of 10 or more,
		// the largest preset wins. Example: memory 12 with result 6 matches only the threshold 11
		// rule.
		if(memory >= 19 && result >= 8)
			this.clientRam = decryptString(1673108550 - 16724, 1673108550 - 12325, (int) key);
		
		if(memory >= 31 && result >= 10)
			this.clientRam = decryptString(1673108550 - 16742, -1673108550 - -(char) -27009, (int) key);
		
		return this.clientRam;
	}

	public void setRememberMe(boolean rememberMe) {
		this.rememberMe = rememberMe;
		
		this.save();
	}

	public void setClientRam(String ram) {
		long key = 117507540157712L;
		// Only the leading integer before the first space is kept, and the stored text is rebuilt
		// with a fixed suffix; a non-integer first token throws before anything changes.
		final int ramGb = Integer.parseInt(ram.split(" ")[0]);
		this.clientRam = ramGb + decryptString(-1529980110 - -(char) -21059, 1529980110 - (char) -767, (int) key);
		
		this.save();
	}

	public String getRememberName() {
		return this.rememberName;
	}

	/**
	 * Reverses saveCredentials in two layers: Cipher decryption of the Base64 text with a key and
	 * algorithm taken from the table, then the crypto service's decode with a tag.
	 */
	public String getRememberPass() {
		long key = 52869796478146L;
		long tag = key ^ 0x6fa033724244L;
		String decoded = "";

		try {
			byte[] result = null;

			try {
				SecretKeySpec keySpec = new SecretKeySpec(
						decryptString(1250932080 - 1093, -1250932080 - 18589, (int) key).getBytes(),
						decryptString(1250932080 - 1090, -1250932080 - -2475, (int) key));

				Cipher cipher = Cipher
						.getInstance(decryptString(1250932080 - 1073, 1250932080 + 16236, (int) key));
				cipher.init(Cipher.DECRYPT_MODE, keySpec);
				// If this step fails, result stays null and new String(result) below throws, which
				// the outer catch turns into an empty return.
				result = cipher.doFinal(DatatypeConverter.parseBase64Binary(this.rememberPass));
			} catch (Exception exe) {
				exe.printStackTrace();
			}

			// The decoded text holds the password and the game directory path joined by a
			// separator.
			decoded = ServiceLocator.getCryptoService(new Object[0]).decode(
					new Object[] { new String(result), tag });

			// the stored value is only valid for the game directory it was saved with
			if (!Paths
					.get(decoded.split(decryptString(1250932080 - 1109, 1250932080 - 6249, (int) key))[1])
					.toFile().equals(GameDirectories.getGameDirectory(new Object[0]))) {
				return "";
			}

			// Any Throwable returns decoded as it stands: empty if the failure came before decode
			// returned, the full decoded text if it came later.
			return decoded.split(decryptString(1250932080 - 1095, -1250932080 - -3245, (int) key))[0];
		} catch (Throwable ignored) {
			return decoded;
		}
	}

	/**
	 * Builds the password, a separator and the absolute game directory path, encodes that with a
	 * tag, then encrypts the result with a table key and a second tag. getRememberPass reads it
	 * back in the opposite order. The name is stored without encryption.
	 */
	public void saveCredentials(String name, String password) {
		long key = 96957127875154L;
		long tag = key ^ 0x75cab29916fdL;
		long tag2 = key ^ 0x160a16320097L;

		this.rememberName = name;
		final String staticKey = decryptString(1758828330 + 16522, -1758828330 - 15539, (int) key);

		this.rememberPass = ServiceLocator.getCryptoService(new Object[0]).encrypt(
				new Object[] {
						staticKey,
						ServiceLocator.getCryptoService(new Object[0]).encode(new Object[] { tag,
								password + decryptString(1758828330 + 16527, -1758828330 - 14121,
										(int) key) + GameDirectories
												.getGameDirectory(new Object[0]).getAbsolutePath() }),
						tag2 });
		
		
		this.save();
	}

	/**
	 * Leaves rememberMe unchanged; after this call getRememberPass fails to decode the empty value
	 * and returns the empty string.
	 */
	public void clearCredentials() {
		this.rememberName = "";
		this.rememberPass = "";
		
		this.save();
	}

	/**
	 * Each setter here depends on this call to persist; the argument is built from an XOR of two
	 * constants.
	 */
	public void save() {
		ServiceLocator.getSettingsManager(new Object[0]).save(new Object[] { 0x6e16d655da2fL ^ 0x47e1ca8db184L });
	}

	/**
	 * Gson serializes the instance fields by default and skips static ones, so debugFlag,
	 * isBetaMode and the string tables never appear. json-simple then parses the text into a
	 * JSONObject.
	 */
	public JSONObject toJson() {
		return (JSONObject) JSONValue
				.parse(ServiceLocator.getGson(new Object[0]).toJson(this));
	}

	public boolean isOptimizedConfig() {
		return this.isOptimizedConfig;
	}

	public void setOptimizedConfig(boolean isOptimizedConfig) {
		this.isOptimizedConfig = isOptimizedConfig;
		this.save();
	}

	/**
	 * Uses the same two-layer scheme as getRememberPass. A Cipher failure is dropped without
	 * output, result stays null, the decode throws, and sessionkey stays null.
	 */
	public JSONObject getSessionKeys() {
		long key = 23605027086840L;
		long tag = key ^ 0x4ac27f435f7eL;
		boolean debug = LauncherSettings.debugFlag;
		String sessionkey = null;

		try {
			byte[] result = null;

			try {
				SecretKeySpec keySpec = new SecretKeySpec(
						decryptString(113113410 + (char) -19748, -113113410 + -(char) -20683, (int) key).getBytes(),
						decryptString(113113410 + (char) -19770, -113113410 + -(char) -21894, (int) key));
				Cipher cipher = Cipher
						.getInstance(decryptString(113113410 + (char) -19765, 113113410 + (char) -18848, (int) key));
				cipher.init(Cipher.DECRYPT_MODE, keySpec);
				// A null staticSessionKeys, as on a fresh instance, makes this step fail, so the
				// method ends with an empty object.
				result = cipher.doFinal(DatatypeConverter.parseBase64Binary(this.staticSessionKeys));
			} catch (Exception exe) {
			}

			sessionkey = ServiceLocator.getCryptoService(new Object[0]).decode(
					new Object[] { new String(result), tag });
			File keyFile = Paths
					.get(sessionkey.split(decryptString(113113410 + (char) -19759, -113113410 + -(char) -17225, (int) key))[1])
					.toFile();

			// the stored keys are only valid for the game directory they were saved with
			if(!debug) {
				if(keyFile.equals(GameDirectories.getGameDirectory(new Object[0]))) {
					sessionkey = sessionkey.split(decryptString(113113410 + (char) -19759, -113113410 + -(char) -17225, (int) key))[0];
				} else {
					sessionkey = null;
				}
			}
		} catch (Throwable ignored) {
		}

		// Starts non-null so that a failed cast below leaves an empty map rather than nothing.
		JSONObject keys = new JSONObject();

		if(debug) {
			try {
				keys = (JSONObject) (Object) sessionkey;
			} catch (Throwable ignored) {
			}

			return keys;
		}

		// JSONValue.parse returns null for text it cannot parse, which the null check below
		// replaces. A valid value that is not an object fails the cast and leaves the empty map,
		// so outside debug mode the result is never null.
		if(sessionkey != null && !sessionkey.isEmpty()) {
			try {
				keys = (JSONObject) JSONValue.parse(sessionkey);
			} catch (Throwable ignored) {
			}
		}

		if(keys == null) {
			keys = new JSONObject();
		}

		return keys;
	}

	/**
	 * This is a read, change and write cycle: if the stored keys cannot be read or belong to
	 * another game directory, getSessionKeys returns an empty map and the write keeps only the new
	 * pair. An existing key is overwritten.
	 */
	public void putSessionKey(String key, String value) {
		long stringKey = 125410542550533L;
		long tag = stringKey ^ 0x5feb4f65b2aaL;
		long tag2 = stringKey ^ 0x3c2bebcea4c0L;

		boolean debug = LauncherSettings.debugFlag;
		
		JSONObject keys = getSessionKeys();

		keys.put(key, value);

		// The JSON text, a separator and the game directory path are encoded and encrypted the
		// same way as in saveCredentials, so getSessionKeys can check the directory.
		String keyStr = keys.toJSONString();

		this.staticSessionKeys = ServiceLocator
				.getCryptoService(new Object[0])
				.encrypt(new Object[] {
						decryptString(-1792382250 + -(char) -2317, 1792382250 + (char) -3254, (int) stringKey),
						ServiceLocator.getCryptoService(new Object[0])
								.encode(new Object[] { tag,
										keyStr + decryptString(-1792382250 + -(char) -2328, 1792513320 - (char) -210,
												(int) stringKey)
												+ GameDirectories.getGameDirectory(new Object[0])
														.getAbsolutePath() }),
						tag2 });
		this.save();

		// When the error counter is non-zero, each call inverts the static debugFlag after saving.
		if(RiseApplication.errorCount == 0)
			return;

		LauncherSettings.debugFlag = !debug;
	}

	/**
	 * An exact key match wins. Outside debug mode, a miss falls back to the first entry whose key
	 * matches ignoring case and whose value is non-null. JSONObject iteration order decides which
	 * entry is first when keys differ only in case.
	 */
	public String getSessionKey(String key) {
		boolean debug = LauncherSettings.debugFlag;
		try {
			JSONObject keys = getSessionKeys();

			String result = (String) keys.get(key);
			
			if(debug || result != null)
				return result;
			
			// fall back to a case-insensitive match
			for (Map.Entry entry : (Set<Map.Entry>) keys.entrySet()) {
				if(entry.getKey().toString().equalsIgnoreCase(key) && entry.getValue() != null) {
					// A stored value that is not a String throws ClassCastException here, and the
					// catch below prints it and returns null.
					return (String) entry.getValue();
				}
			}

			return result;

		} catch (Throwable e) {
			
			e.printStackTrace();
		}

		return null;
	}

	public String getWindowsType() {
		return windowsType;
	}

	public void setWindowsType(String windowsType) {
		this.windowsType = windowsType;
		this.save();
	}

	/**
	 * Looks up one table entry and resolves it once. Later calls with the same index return the
	 * cached interned string. The seeds must map to an index from 0 to 35, the size of the tables.
	 */
	private static String decryptString(int indexSeed, int keySeed, int key) {
		// Only the low 16 bits of the combined XOR are kept, so many seed and key pairs map to the
		// same slot.
		int index = (indexSeed ^ key ^ 0xffff8dfa) & 0xffff;

		if (LauncherSettings.stringCache[index] == null) {
			char[] chars = LauncherSettings.stringTable[index].toCharArray();
			int shiftKey;
			// Only the low byte of the first stored char picks the shift, so every value from 0 to
			// 255 has a case; the default case covers 255 alone.
			switch (chars[0] & 0xff) {
			case 0:
				shiftKey = 125;
				break;
			case 1:
				shiftKey = 84;
				break;
			case 2:
				shiftKey = 227;
				break;
			case 3:
				shiftKey = 148;
				break;
			case 4:
				shiftKey = 146;
				break;
			case 5:
				shiftKey = 140;
				break;
			case 6:
				shiftKey = 164;
				break;
			case 7:
				shiftKey = 70;
				break;
			case 8:
				shiftKey = 214;
				break;
			case 9:
				shiftKey = 150;
				break;
			case 10:
				shiftKey = 100;
				break;
			case 11:
				shiftKey = 142;
				break;
			case 12:
				shiftKey = 42;
				break;
			case 13:
				shiftKey = 196;
				break;
			case 14:
				shiftKey = 64;
				break;
			case 15:
				shiftKey = 239;
				break;
			case 16:
				shiftKey = 24;
				break;
			case 17:
				shiftKey = 133;
				break;
			case 18:
				shiftKey = 53;
				break;
			case 19:
				shiftKey = 47;
				break;
			case 20:
				shiftKey = 181;
				break;
			case 21:
				shiftKey = 201;
				break;
			case 22:
				shiftKey = 126;
				break;
			case 23:
				shiftKey = 36;
				break;
			case 24:
				shiftKey = 219;
				break;
			case 25:
				shiftKey = 147;
				break;
			case 26:
				shiftKey = 173;
				break;
			case 27:
				shiftKey = 192;
				break;
			case 28:
				shiftKey = 127;
				break;
			case 29:
				shiftKey = 145;
				break;
			case 30:
				shiftKey = 225;
				break;
			case 31:
				shiftKey = 228;
				break;
			case 32:
				shiftKey = 244;
				break;
			case 33:
				shiftKey = 102;
				break;
			case 34:
				shiftKey = 185;
				break;
			case 35:
				shiftKey = 27;
				break;
			case 36:
				shiftKey = 52;
				break;
			case 37:
				shiftKey = 210;
				break;
			case 38:
				shiftKey = 167;
				break;
			case 39:
				shiftKey = 75;
				break;
			case 40:
				shiftKey = 189;
				break;
			case 41:
				shiftKey = 39;
				break;
			case 42:
				shiftKey = 5;
				break;
			case 43:
				shiftKey = 98;
				break;
			case 44:
				shiftKey = 206;
				break;
			case 45:
				shiftKey = 204;
				break;
			case 46:
				shiftKey = 151;
				break;
			case 47:
				shiftKey = 223;
				break;
			case 48:
				shiftKey = 188;
				break;
			case 49:
				shiftKey = 237;
				break;
			case 50:
				shiftKey = 184;
				break;
			case 51:
				shiftKey = 104;
				break;
			case 52:
				shiftKey = 105;
				break;
			case 53:
				shiftKey = 153;
				break;
			case 54:
				shiftKey = 193;
				break;
			case 55:
				shiftKey = 107;
				break;
			case 56:
				shiftKey = 198;
				break;
			case 57:
				shiftKey = 67;
				break;
			case 58:
				shiftKey = 186;
				break;
			case 59:
				shiftKey = 178;
				break;
			case 60:
				shiftKey = 180;
				break;
			case 61:
				shiftKey = 202;
				break;
			case 62:
				shiftKey = 80;
				break;
			case 63:
				shiftKey = 14;
				break;
			case 64:
				shiftKey = 87;
				break;
			case 65:
				shiftKey = 235;
				break;
			case 66:
				shiftKey = 122;
				break;
			case 67:
				shiftKey = 57;
				break;
			case 68:
				shiftKey = 45;
				break;
			case 69:
				shiftKey = 174;
				break;
			case 70:
				shiftKey = 18;
				break;
			case 71:
				shiftKey = 30;
				break;
			case 72:
				shiftKey = 216;
				break;
			case 73:
				shiftKey = 169;
				break;
			case 74:
				shiftKey = 232;
				break;
			case 75:
				shiftKey = 3;
				break;
			case 76:
				shiftKey = 179;
				break;
			case 77:
				shiftKey = 231;
				break;
			case 78:
				shiftKey = 40;
				break;
			case 79:
				shiftKey = 217;
				break;
			case 80:
				shiftKey = 59;
				break;
			case 81:
				shiftKey = 207;
				break;
			case 82:
				shiftKey = 6;
				break;
			case 83:
				shiftKey = 160;
				break;
			case 84:
				shiftKey = 7;
				break;
			case 85:
				shiftKey = 215;
				break;
			case 86:
				shiftKey = 190;
				break;
			case 87:
				shiftKey = 177;
				break;
			case 88:
				shiftKey = 62;
				break;
			case 89:
				shiftKey = 116;
				break;
			case 90:
				shiftKey = 69;
				break;
			case 91:
				shiftKey = 103;
				break;
			case 92:
				shiftKey = 120;
				break;
			case 93:
				shiftKey = 195;
				break;
			case 94:
				shiftKey = 234;
				break;
			case 95:
				shiftKey = 130;
				break;
			case 96:
				shiftKey = 51;
				break;
			case 97:
				shiftKey = 254;
				break;
			case 98:
				shiftKey = 106;
				break;
			case 99:
				shiftKey = 20;
				break;
			case 100:
				shiftKey = 226;
				break;
			case 101:
				shiftKey = 205;
				break;
			case 102:
				shiftKey = 247;
				break;
			case 103:
				shiftKey = 49;
				break;
			case 104:
				shiftKey = 96;
				break;
			case 105:
				shiftKey = 21;
				break;
			case 106:
				shiftKey = 161;
				break;
			case 107:
				shiftKey = 131;
				break;
			case 108:
				shiftKey = 175;
				break;
			case 109:
				shiftKey = 246;
				break;
			case 110:
				shiftKey = 22;
				break;
			case 111:
				shiftKey = 213;
				break;
			case 112:
				shiftKey = 11;
				break;
			case 113:
				shiftKey = 168;
				break;
			case 114:
				shiftKey = 55;
				break;
			case 115:
				shiftKey = 0;
				break;
			case 116:
				shiftKey = 163;
				break;
			case 117:
				shiftKey = 211;
				break;
			case 118:
				shiftKey = 109;
				break;
			case 119:
				shiftKey = 99;
				break;
			case 120:
				shiftKey = 157;
				break;
			case 121:
				shiftKey = 34;
				break;
			case 122:
				shiftKey = 95;
				break;
			case 123:
				shiftKey = 115;
				break;
			case 124:
				shiftKey = 208;
				break;
			case 125:
				shiftKey = 243;
				break;
			case 126:
				shiftKey = 191;
				break;
			case 127:
				shiftKey = 114;
				break;
			case 128:
				shiftKey = 220;
				break;
			case 129:
				shiftKey = 60;
				break;
			case 130:
				shiftKey = 88;
				break;
			case 131:
				shiftKey = 251;
				break;
			case 132:
				shiftKey = 2;
				break;
			case 133:
				shiftKey = 112;
				break;
			case 134:
				shiftKey = 82;
				break;
			case 135:
				shiftKey = 93;
				break;
			case 136:
				shiftKey = 136;
				break;
			case 137:
				shiftKey = 229;
				break;
			case 138:
				shiftKey = 92;
				break;
			case 139:
				shiftKey = 158;
				break;
			case 140:
				shiftKey = 68;
				break;
			case 141:
				shiftKey = 182;
				break;
			case 142:
				shiftKey = 46;
				break;
			case 143:
				shiftKey = 194;
				break;
			case 144:
				shiftKey = 72;
				break;
			case 145:
				shiftKey = 29;
				break;
			case 146:
				shiftKey = 37;
				break;
			case 147:
				shiftKey = 124;
				break;
			case 148:
				shiftKey = 132;
				break;
			case 149:
				shiftKey = 236;
				break;
			case 150:
				shiftKey = 48;
				break;
			case 151:
				shiftKey = 135;
				break;
			case 152:
				shiftKey = 43;
				break;
			case 153:
				shiftKey = 16;
				break;
			case 154:
				shiftKey = 91;
				break;
			case 155:
				shiftKey = 23;
				break;
			case 156:
				shiftKey = 248;
				break;
			case 157:
				shiftKey = 165;
				break;
			case 158:
				shiftKey = 249;
				break;
			case 159:
				shiftKey = 9;
				break;
			case 160:
				shiftKey = 26;
				break;
			case 161:
				shiftKey = 32;
				break;
			case 162:
				shiftKey = 76;
				break;
			case 163:
				shiftKey = 212;
				break;
			case 164:
				shiftKey = 12;
				break;
			case 165:
				shiftKey = 74;
				break;
			case 166:
				shiftKey = 255;
				break;
			case 167:
				shiftKey = 19;
				break;
			case 168:
				shiftKey = 8;
				break;
			case 169:
				shiftKey = 199;
				break;
			case 170:
				shiftKey = 154;
				break;
			case 171:
				shiftKey = 134;
				break;
			case 172:
				shiftKey = 230;
				break;
			case 173:
				shiftKey = 110;
				break;
			case 174:
				shiftKey = 65;
				break;
			case 175:
				shiftKey = 253;
				break;
			case 176:
				shiftKey = 221;
				break;
			case 177:
				shiftKey = 171;
				break;
			case 178:
				shiftKey = 128;
				break;
			case 179:
				shiftKey = 170;
				break;
			case 180:
				shiftKey = 218;
				break;
			case 181:
				shiftKey = 113;
				break;
			case 182:
				shiftKey = 13;
				break;
			case 183:
				shiftKey = 73;
				break;
			case 184:
				shiftKey = 209;
				break;
			case 185:
				shiftKey = 118;
				break;
			case 186:
				shiftKey = 222;
				break;
			case 187:
				shiftKey = 245;
				break;
			case 188:
				shiftKey = 187;
				break;
			case 189:
				shiftKey = 144;
				break;
			case 190:
				shiftKey = 35;
				break;
			case 191:
				shiftKey = 156;
				break;
			case 192:
				shiftKey = 233;
				break;
			case 193:
				shiftKey = 137;
				break;
			case 194:
				shiftKey = 141;
				break;
			case 195:
				shiftKey = 138;
				break;
			case 196:
				shiftKey = 197;
				break;
			case 197:
				shiftKey = 121;
				break;
			case 198:
				shiftKey = 71;
				break;
			case 199:
				shiftKey = 54;
				break;
			case 200:
				shiftKey = 119;
				break;
			case 201:
				shiftKey = 242;
				break;
			case 202:
				shiftKey = 1;
				break;
			case 203:
				shiftKey = 85;
				break;
			case 204:
				shiftKey = 108;
				break;
			case 205:
				shiftKey = 111;
				break;
			case 206:
				shiftKey = 77;
				break;
			case 207:
				shiftKey = 203;
				break;
			case 208:
				shiftKey = 250;
				break;
			case 209:
				shiftKey = 172;
				break;
			case 210:
				shiftKey = 86;
				break;
			case 211:
				shiftKey = 94;
				break;
			case 212:
				shiftKey = 117;
				break;
			case 213:
				shiftKey = 50;
				break;
			case 214:
				shiftKey = 33;
				break;
			case 215:
				shiftKey = 238;
				break;
			case 216:
				shiftKey = 89;
				break;
			case 217:
				shiftKey = 4;
				break;
			case 218:
				shiftKey = 83;
				break;
			case 219:
				shiftKey = 155;
				break;
			case 220:
				shiftKey = 139;
				break;
			case 221:
				shiftKey = 149;
				break;
			case 222:
				shiftKey = 56;
				break;
			case 223:
				shiftKey = 31;
				break;
			case 224:
				shiftKey = 241;
				break;
			case 225:
				shiftKey = 15;
				break;
			case 226:
				shiftKey = 78;
				break;
			case 227:
				shiftKey = 25;
				break;
			case 228:
				shiftKey = 58;
				break;
			case 229:
				shiftKey = 240;
				break;
			case 230:
				shiftKey = 162;
				break;
			case 231:
				shiftKey = 61;
				break;
			case 232:
				shiftKey = 129;
				break;
			case 233:
				shiftKey = 28;
				break;
			case 234:
				shiftKey = 143;
				break;
			case 235:
				shiftKey = 41;
				break;
			case 236:
				shiftKey = 224;
				break;
			case 237:
				shiftKey = 66;
				break;
			case 238:
				shiftKey = 97;
				break;
			case 239:
				shiftKey = 123;
				break;
			case 240:
				shiftKey = 152;
				break;
			case 241:
				shiftKey = 183;
				break;
			case 242:
				shiftKey = 10;
				break;
			case 243:
				shiftKey = 44;
				break;
			case 244:
				shiftKey = 166;
				break;
			case 245:
				shiftKey = 176;
				break;
			case 246:
				shiftKey = 17;
				break;
			case 247:
				shiftKey = 252;
				break;
			case 248:
				shiftKey = 200;
				break;
			case 249:
				shiftKey = 79;
				break;
			case 250:
				shiftKey = 90;
				break;
			case 251:
				shiftKey = 101;
				break;
			case 252:
				shiftKey = 63;
				break;
			case 253:
				shiftKey = 159;
				break;
			case 254:
				shiftKey = 38;
				break;
			default:
				shiftKey = 81;
				break;
			}

			// Each key starts as one byte of keySeed XOR key minus the shift, wrapped into 0 to
			// 255. Example: a low byte of 48 with a shift of 100 gives -52, plus 256 gives 204.
			int key1 = ((keySeed ^ key) & 255) - shiftKey;
			if (key1 < 0)
				key1 += 256;
			int key2 = (((keySeed ^ key) & '\uffff') >>> 8) - shiftKey;
			if (key2 < 0)
				key2 += 256;
			// Even and odd positions use separate running keys, each advanced after the char it
			// decodes.
			for (int i = 0; i < chars.length; i++) {
				char c = chars[i];
				if (i % 2 == 0) {
					chars[i] = (char) (c ^ key1);
					// Rotates the key right by 3 within 8 bits, then mixes in the output char, so
					// each step depends on all earlier output. Example: 204, binary 11001100,
					// rotates to 10011001, which is 153, and is then XORed with the char.
					key1 = (key1 >>> 3 | key1 << 5) & 255;
					key1 ^= chars[i];
					key1 &= 255;
				} else {
					chars[i] = (char) (c ^ key2);
					key2 = (key2 >>> 3 | key2 << 5) & 255;
					key2 ^= chars[i];
					key2 &= 255;
				}
			}
			// The cache is filled only once the whole entry has been processed, so later calls
			// never see a partly processed value.
			LauncherSettings.stringCache[index] = new String(chars).intern();
		}

		return LauncherSettings.stringCache[index];
	}
}
