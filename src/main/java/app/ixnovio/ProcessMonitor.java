package app.ixnovio;

import cr.Localizer;
import cr.LocaleBundles;
import cr.application.Logger;
import cr.application.PopupType;
import cr.application.RisePopup;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.file.Paths;

import javafx.application.Platform;

public class ProcessMonitor {
    public static boolean launched;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table from two length-prefixed blobs.
    static {
        String[] strings = new String[34];
        int count = 0;
        String blob = "^5aE\323\035X\303\302\344*\001\350\014\313O\311;\001\2444a\374\263=\270\007 TB\304\237\332=\010c\321\334\350\243\336+9\015o\225\201\3703\005h\333]\345&F\344";
        int blobLength = blob.length();
        char segmentLength = '\u000b';
        int position = -1;
        boolean secondBlob = false;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: mask = 17; break;
                    case 1: mask = 68; break;
                    case 2: mask = 6; break;
                    case 3: mask = 121; break;
                    case 4: mask = 64; break;
                    case 5: mask = 39; break;
                    default: mask = 61; break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < blobLength) {
                segmentLength = blob.charAt(position);
                continue;
            }
            if (secondBlob) {
                break;
            }
            secondBlob = true;
            blob = "\207\204\213\317\032&]\271\227\017\202$\250\210\315f\276\276\272\224\272\305\374\320\361\337\230\213\000\272\304\000I\376\267\245\037e\013t\014\244\207\032\015|\326\342\3262\011\310\177Yf'\371\214P\302\027\216\205!x\211\223'\004\352\357t\337\316\202\263\366\374j\371m\344\277\272\011;YH\363Y\366b%\207\012\340\0117\375\2623\033\231\254\025\007\274F\305\214\362TH\015\012S\362\254\252\356C\253t\032\356$\275\014\3203\205\304~<\251\354 \022z\310\024\344\365\340\307\245\245\025b\302\227\345\355\361&\216\301\335'\334)\016\032M\025\364f+\223\016xy\265>Y\232\010\013\232T\371\372\331%t\011g\237\203\277\206\353\020J\370\016:\364\310\211\261\326\256\204\252\230p\274\204\342\00671]\204e \034N\227\317\042b\245\376\012\344\2120ec\015\322\225\334\330\134=\3241\325\221\343\372\134\364\020.p3kz\216\265\255\363#t\235\242\031\362\216\037\227\303\211'Z;U\032\226{\262\252\270H\002S2\212\231\276z\230\221K\223\320\341\266\354_\270\013/\320\257\244P\257.\202\250\134{\015\370\303U\306\017\343\334\007\313~\3645\276\005\020:\374\236\215\034\027\355}\011\201l\343P\177\225_~E\366\253d\317\224\360\320F)}\272\015\231\021\032\024g\203\134LbU\225\346\225\275\245\037\134i?\004y$\335\246\017\360s<\233\010>\352\036(\212p\207\275\226\014\025\211C\3739\245\022B\217\210V\037\006t\260\325\260x\317a\026\334\021\026\356\360\356J\361\371\257P\224g>>\331\177\036\352\017i(\002\335\0203K\235\242\277\011\356\222\273\351\007\016-\220\015;\231\303";
            blobLength = blob.length();
            segmentLength = '&';
            position = -1;
        }
        encodedStrings = strings;
        decodedStrings = new String[34];
    }

    public static boolean isProcessAlive(Object[] args){
        return LauncherBootstrap.process != null && LauncherBootstrap.process.isAlive();
    }

    // Reads the game's output line by line and reacts to known lines.
    public static void monitorProcess(Object[] args){
        long key = (Long) args[0];
        long buildKey = key ^ 0x5D19BAEA4815L;
        long localizerKey = key ^ 0x2D863907ABB3L;
        long signKey = key ^ 0x6369C99BFDC6L;
        long logKey = key ^ 0x3E85546C4F62L;
        long encryptKey = key ^ 0xE6B70A61FE9L;

        Logger.log(new Object[]{logKey, decode(-157021860 - -3720, 157021860 - 23343, (int)key)});
        Localizer popupLoc = LocaleBundles.getLocalizer(new Object[]{localizerKey});
        try{
            Process process = LauncherBootstrap.process;
            OutputStream output = process.getOutputStream();
            InputStream inputStream = process.getInputStream();

            Logger.log(new Object[]{logKey, decode(-157021860 - -3737, 157021860 - 23840, (int)key)});
            IconView progress = (IconView) ServiceLocator.getApplication(new Object[0]).lookup(decode(-157021860 - -3735, 157021860 - 24522, (int)key));
            progress.setProgress(new Object[]{decode(-157021860 - -3729, 157021860 - 20955, (int)key), 0.7d});

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output));
            String line = null;
            progress.setProgress(new Object[]{decode(-157021860 - -3727, 157021860 - 20769, (int)key), 0.8d});
            try{
                while ((line = reader.readLine()) != null) {
                    Logger.log(new Object[]{logKey, line});

                    if(line.contains(decode(-157021860 - -3718, 157021860 - 1957, (int)key))
                    || line.contains(decode(-157021860 - -3717, 157021860 - 9466, (int)key))
                    || line.contains(decode(-157021860 - -3738, 157021860 - 20568, (int)key))
                    || line.contains(decode(-157021860 - -3740, 157021860 - 21757, (int)key))){
                        final String errorLine = line;
                        Platform.runLater(() -> {
                            long keySeed = 38682033233077L;
                            long exitKey = keySeed ^ 0x7C877CA05E27L;
                            RisePopup popup = ServiceLocator.getApplication(new Object[0]).getPopup();
                            popup.show(
                                    popupLoc.translate(new Object[] { decode(1557766950 + 18201, -1557766950 - 7606, (int)keySeed)}),
                                    popupLoc.translate(new Object[] { decode(1557766950 + 18173, 1557766950 + 19746, (int)keySeed) + errorLine}), PopupType.CONFIRM);
                            LauncherBootstrap.stopLaunch(new Object[]{exitKey});
                        });
                        return;
                    }

                    if(line.contains(decode(-157021860 - -3739, -157021860 - -6045, (int)key))){
                        try{
                            int mode = ServiceLocator.getSettings(new Object[0]).getGpuPreference();
                            if(mode == 0){
                                ServiceLocator.getSettings(new Object[0]).setGpuPreference(1);
                            }else if(mode != 2){
                                ServiceLocator.getSettings(new Object[0]).setGpuPreference(2);
                            }else{
                                ServiceLocator.getSettings(new Object[0]).setGpuPreference(0);
                            }
                        }catch (Throwable t){}
                        Platform.runLater(() -> {
                            long keySeed = 121286781097231L;
                            long exitKey = keySeed ^ 0x31E667F9179DL;
                            RisePopup popup = ServiceLocator.getApplication(new Object[0]).getPopup();
                            popup.show(
                                    popupLoc.translate(new Object[] { decode(1199552640 + (char) -5371, -1199552640 + -(char) -12062, (int)keySeed)}),
                                    popupLoc.translate(new Object[] { decode(1199552640 + (char) -5369, -1199552640 + -(char) -13711, (int)keySeed)}), PopupType.CONFIRM);
                            LauncherBootstrap.stopLaunch(new Object[]{exitKey});
                        });
                        return;
                    }

                    if(line.contains(decode(-157021860 - -3736, -157021860 - -21416, (int)key))
                    || line.contains(decode(-157021860 - -3747, 157021860 - 29635, (int)key))){
                        Platform.runLater(() -> {
                            long keySeed = 124415499763966L;
                            long exitKey = keySeed ^ 0x2E8E9DD2C26CL;
                            RisePopup popup = ServiceLocator.getApplication(new Object[0]).getPopup();
                            popup.show(
                                    popupLoc.translate(new Object[] { decode(-1112784300 + -(char) -13335, 1112784300 + (char) -7110, (int)keySeed)}),
                                    popupLoc.translate(new Object[] { decode(-1112784300 + -(char) -13334, -1112915370 - -(char) -9225, (int)keySeed)}), PopupType.CONFIRM);
                            LauncherBootstrap.stopLaunch(new Object[]{exitKey});
                        });
                        return;
                    }

                    if(line.contains(decode(-157021860 - -3745, -157021860 - -318, (int)key))){
                        try{
                            reader.close();
                            writer.close();
                        }catch (Throwable t){}
                        ServiceLocator.getExecutor(new Object[0]).execute(() -> {
                            long fileKey = 80439051829533L;
                            try{
                                if(isProcessAlive(new Object[0])) LauncherBootstrap.process.destroyForcibly();
                            }catch (Throwable t){}
                            File file = Paths.get(GameDirectories.baseDirectory + decode(-1390652700 - 7009, 1390652700 + 4634, (int)fileKey)).toFile();
                            if(file.exists()) file.delete();

                            Platform.runLater(() -> {
                                long keySeed = 26717394688103L;
                                long exitKey = keySeed ^ 0x47E580A81AF5L;
                                RisePopup popup = ServiceLocator.getApplication(new Object[0]).getPopup();
                                popup.show(
                                        popupLoc.translate(new Object[] { decode(-1596825810 + -(char) -20415, 1596825810 + (char) -9436, (int)keySeed)}),
                                        popupLoc.translate(new Object[] { decode(-1596825810 + -(char) -20417, 1596825810 + (char) -12395, (int)keySeed)}), PopupType.CONFIRM);
                                LauncherBootstrap.stopLaunch(new Object[]{exitKey});
                            });
                        });
                        return;
                    }

                    if(line.startsWith(decode(-157021860 - -3725, 157021860 - 2382, (int)key))){
                        try{
                            progress.setProgress(new Object[]{decode(-157021860 - -3744, 157021860 - 9011, (int)key), 0.9d});

                            line = line.split(" ")[2];

                            String built = ServiceLocator.getCrypto(new Object[0]).build(new Object[]{
                                    decode(-157021860 - -3722, -157021860 - 1148, (int)key),
                                    line,
                                    buildKey
                            });
                            String encrypted = ServiceLocator.getCrypto(new Object[0]).encrypt(new Object[]{built, encryptKey});
                            String response = ServiceLocator.getCrypto(new Object[0]).sign(new Object[]{signKey, encrypted});
                            String token = response.split(decode(-157021860 - -3719, 157021860 - 22721, (int)key))[1];

                            if(token == null || token.isEmpty()) throw new Exception(decode(-157021860 - -3731, -157021860 - -29249, (int)key));

                            String expected = GameDirectories.expectedTokens.get(ServiceLocator.getSettings(new Object[0]).getVersion());
                            if(expected == null) throw new Exception(decode(-157021860 - -3746, 157021860 - 6732, (int)key));
                            if(!token.equals(expected)) throw new Exception(decode(-157021860 - -3734, 157021860 - 15100, (int)key));

                            writer.write(decode(-157021860 - -3732, 157021860 - 9037, (int)key) + response);
                            writer.flush();
                            writer.close();
                        }catch (Throwable t) {
                            Platform.runLater(() -> {
                                long keySeed = 78628678306917L;
                                long exitKey = keySeed ^ 0x182A0A094EF7L;
                                RisePopup popup = ServiceLocator.getApplication(new Object[0]).getPopup();
                                popup.show(
                                        popupLoc.translate(new Object[] {decode(712103310 - (char) -9569, -711972240 + -(char) -1412, (int)keySeed)}),
                                        popupLoc.format(new Object[]{
                                                decode(712103310 - (char) -9530, -711972240 + -(char) -13635, (int)keySeed),
                                                decode(712103310 - (char) -9556, -712103310 - -(char) -9544, (int)keySeed),
                                                t.getMessage()
                                        }), PopupType.CONFIRM);
                                LauncherBootstrap.stopLaunch(new Object[]{exitKey});
                            });
                            return;
                        }
                    }

                    if(line.contains(decode(-157021860 - -3726, 157021860 - 227, (int)key))
                    || line.contains(decode(-157021860 - -3687, 157021860 - 9422, (int)key))){
                        Platform.runLater(() -> {
                            progress.setProgress(new Object[]{
                                    decode(-1495246560 + -(char) -27213, 1495246560 + 25802, (int)105989707642348L),
                                    1.0d
                            });
                            launched = true;
                            ServiceLocator.setLaunching(new Object[]{false});
                        });
                    }
                }
            }catch (Throwable t) {
                t.printStackTrace();
                Platform.runLater(() -> {
                    long keySeed = 100293805314768L;
                    long exitKey = keySeed ^ 0x49E58DA5042L;
                    RisePopup popup = ServiceLocator.getApplication(new Object[0]).getPopup();
                    popup.show(
                            popupLoc.translate(new Object[] { decode(2023982940 + 23806, -2023982940 - 18275, (int)keySeed)}),
                            popupLoc.translate(new Object[] { decode(2023982940 + 23799, 2023982940 + 19930, (int)keySeed)}), PopupType.CONFIRM);
                    LauncherBootstrap.stopLaunch(new Object[]{exitKey});
                });
            }finally {
                try{
                    reader.close();
                    writer.close();
                }catch (Throwable t){}
            }
        }catch (Throwable t){
            t.printStackTrace();
            Platform.runLater(() -> {
                long keySeed = 27192155115466L;
                long exitKey = keySeed ^ 0x47120AC6CD58L;
                RisePopup popup = ServiceLocator.getApplication(new Object[0]).getPopup();
                popup.show(
                        popupLoc.translate(new Object[] { decode(717215040 - 23552, -717215040 - -(char) -32357, (int)keySeed)}),
                        popupLoc.translate(new Object[] { decode(717215040 - 23547, 717215040 - (char) -15201, (int)keySeed)}), PopupType.CONFIRM);
                LauncherBootstrap.stopLaunch(new Object[]{exitKey});
            });
        }
    }

    // Decodes one entry of the string table and caches the result.
    private static String decode(int indexSeed, int keySeed, int key) {
        int slot = (indexSeed ^ key ^ 0x768D) & 0xFFFF;

        if(decodedStrings[slot] == null){
            char[] data = encodedStrings[slot].toCharArray();
            int mix;

            switch (data[0] & 0xff) {
				case 0: mix = 118; break;
				case 1: mix = 129; break;
				case 2: mix = 29; break;
				case 3: mix = 155; break;
				case 4: mix = 183; break;
				case 5: mix = 12; break;
				case 6: mix = 171; break;
				case 7: mix = 167; break;
				case 8: mix = 67; break;
				case 9: mix = 163; break;
				case 10: mix = 16; break;
				case 11: mix = 110; break;
				case 12: mix = 106; break;
				case 13: mix = 70; break;
				case 14: mix = 58; break;
				case 15: mix = 109; break;
				case 16: mix = 89; break;
				case 17: mix = 111; break;
				case 18: mix = 21; break;
				case 19: mix = 173; break;
				case 20: mix = 254; break;
				case 21: mix = 48; break;
				case 22: mix = 52; break;
				case 23: mix = 225; break;
				case 24: mix = 146; break;
				case 25: mix = 233; break;
				case 26: mix = 75; break;
				case 27: mix = 156; break;
				case 28: mix = 92; break;
				case 29: mix = 174; break;
				case 30: mix = 101; break;
				case 31: mix = 117; break;
				case 32: mix = 147; break;
				case 33: mix = 240; break;
				case 34: mix = 242; break;
				case 35: mix = 31; break;
				case 36: mix = 123; break;
				case 37: mix = 239; break;
				case 38: mix = 192; break;
				case 39: mix = 219; break;
				case 40: mix = 255; break;
				case 41: mix = 78; break;
				case 42: mix = 13; break;
				case 43: mix = 39; break;
				case 44: mix = 253; break;
				case 45: mix = 215; break;
				case 46: mix = 22; break;
				case 47: mix = 96; break;
				case 48: mix = 190; break;
				case 49: mix = 91; break;
				case 50: mix = 85; break;
				case 51: mix = 168; break;
				case 52: mix = 178; break;
				case 53: mix = 214; break;
				case 54: mix = 153; break;
				case 55: mix = 212; break;
				case 56: mix = 245; break;
				case 57: mix = 10; break;
				case 58: mix = 121; break;
				case 59: mix = 131; break;
				case 60: mix = 35; break;
				case 61: mix = 217; break;
				case 62: mix = 187; break;
				case 63: mix = 251; break;
				case 64: mix = 159; break;
				case 65: mix = 224; break;
				case 66: mix = 223; break;
				case 67: mix = 120; break;
				case 68: mix = 169; break;
				case 69: mix = 160; break;
				case 70: mix = 116; break;
				case 71: mix = 221; break;
				case 72: mix = 38; break;
				case 73: mix = 203; break;
				case 74: mix = 142; break;
				case 75: mix = 205; break;
				case 76: mix = 250; break;
				case 77: mix = 76; break;
				case 78: mix = 2; break;
				case 79: mix = 134; break;
				case 80: mix = 182; break;
				case 81: mix = 165; break;
				case 82: mix = 40; break;
				case 83: mix = 61; break;
				case 84: mix = 218; break;
				case 85: mix = 102; break;
				case 86: mix = 88; break;
				case 87: mix = 175; break;
				case 88: mix = 226; break;
				case 89: mix = 189; break;
				case 90: mix = 231; break;
				case 91: mix = 37; break;
				case 92: mix = 133; break;
				case 93: mix = 166; break;
				case 94: mix = 46; break;
				case 95: mix = 135; break;
				case 96: mix = 103; break;
				case 97: mix = 4; break;
				case 98: mix = 132; break;
				case 99: mix = 185; break;
				case 100: mix = 115; break;
				case 101: mix = 124; break;
				case 102: mix = 193; break;
				case 103: mix = 139; break;
				case 104: mix = 97; break;
				case 105: mix = 72; break;
				case 106: mix = 246; break;
				case 107: mix = 236; break;
				case 108: mix = 206; break;
				case 109: mix = 235; break;
				case 110: mix = 114; break;
				case 111: mix = 184; break;
				case 112: mix = 105; break;
				case 113: mix = 243; break;
				case 114: mix = 113; break;
				case 115: mix = 162; break;
				case 116: mix = 81; break;
				case 117: mix = 108; break;
				case 118: mix = 20; break;
				case 119: mix = 1; break;
				case 120: mix = 198; break;
				case 121: mix = 210; break;
				case 122: mix = 161; break;
				case 123: mix = 42; break;
				case 124: mix = 207; break;
				case 125: mix = 247; break;
				case 126: mix = 244; break;
				case 127: mix = 201; break;
				case 128: mix = 63; break;
				case 129: mix = 176; break;
				case 130: mix = 230; break;
				case 131: mix = 137; break;
				case 132: mix = 104; break;
				case 133: mix = 93; break;
				case 134: mix = 14; break;
				case 135: mix = 248; break;
				case 136: mix = 30; break;
				case 137: mix = 54; break;
				case 138: mix = 241; break;
				case 139: mix = 60; break;
				case 140: mix = 143; break;
				case 141: mix = 90; break;
				case 142: mix = 186; break;
				case 143: mix = 19; break;
				case 144: mix = 65; break;
				case 145: mix = 25; break;
				case 146: mix = 179; break;
				case 147: mix = 148; break;
				case 148: mix = 82; break;
				case 149: mix = 9; break;
				case 150: mix = 77; break;
				case 151: mix = 158; break;
				case 152: mix = 80; break;
				case 153: mix = 126; break;
				case 154: mix = 43; break;
				case 155: mix = 68; break;
				case 156: mix = 209; break;
				case 157: mix = 252; break;
				case 158: mix = 188; break;
				case 159: mix = 36; break;
				case 160: mix = 150; break;
				case 161: mix = 180; break;
				case 162: mix = 170; break;
				case 163: mix = 57; break;
				case 164: mix = 94; break;
				case 165: mix = 49; break;
				case 166: mix = 33; break;
				case 167: mix = 164; break;
				case 168: mix = 211; break;
				case 169: mix = 122; break;
				case 170: mix = 195; break;
				case 171: mix = 234; break;
				case 172: mix = 213; break;
				case 173: mix = 71; break;
				case 174: mix = 62; break;
				case 175: mix = 149; break;
				case 176: mix = 228; break;
				case 177: mix = 56; break;
				case 178: mix = 74; break;
				case 179: mix = 177; break;
				case 180: mix = 86; break;
				case 181: mix = 69; break;
				case 182: mix = 138; break;
				case 183: mix = 59; break;
				case 184: mix = 127; break;
				case 185: mix = 23; break;
				case 186: mix = 172; break;
				case 187: mix = 232; break;
				case 188: mix = 95; break;
				case 189: mix = 196; break;
				case 190: mix = 15; break;
				case 191: mix = 191; break;
				case 192: mix = 8; break;
				case 193: mix = 66; break;
				case 194: mix = 32; break;
				case 195: mix = 64; break;
				case 196: mix = 28; break;
				case 197: mix = 140; break;
				case 198: mix = 237; break;
				case 199: mix = 55; break;
				case 200: mix = 87; break;
				case 201: mix = 229; break;
				case 202: mix = 222; break;
				case 203: mix = 100; break;
				case 204: mix = 199; break;
				case 205: mix = 119; break;
				case 206: mix = 238; break;
				case 207: mix = 47; break;
				case 208: mix = 53; break;
				case 209: mix = 220; break;
				case 210: mix = 83; break;
				case 211: mix = 152; break;
				case 212: mix = 130; break;
				case 213: mix = 112; break;
				case 214: mix = 73; break;
				case 215: mix = 7; break;
				case 216: mix = 6; break;
				case 217: mix = 44; break;
				case 218: mix = 181; break;
				case 219: mix = 208; break;
				case 220: mix = 17; break;
				case 221: mix = 216; break;
				case 222: mix = 3; break;
				case 223: mix = 27; break;
				case 224: mix = 194; break;
				case 225: mix = 204; break;
				case 226: mix = 18; break;
				case 227: mix = 79; break;
				case 228: mix = 249; break;
				case 229: mix = 200; break;
				case 230: mix = 227; break;
				case 231: mix = 24; break;
				case 232: mix = 125; break;
				case 233: mix = 41; break;
				case 234: mix = 141; break;
				case 235: mix = 197; break;
				case 236: mix = 45; break;
				case 237: mix = 11; break;
				case 238: mix = 50; break;
				case 239: mix = 51; break;
				case 240: mix = 84; break;
				case 241: mix = 128; break;
				case 242: mix = 154; break;
				case 243: mix = 107; break;
				case 244: mix = 157; break;
				case 245: mix = 0; break;
				case 246: mix = 136; break;
				case 247: mix = 99; break;
				case 248: mix = 5; break;
				case 249: mix = 202; break;
				case 250: mix = 145; break;
				case 251: mix = 34; break;
				case 252: mix = 151; break;
				case 253: mix = 26; break;
				case 254: mix = 98; break;
				default:  mix = 144; break;
			}

            int keyBits = keySeed ^ key;
            int k0 = (keyBits & 0xFF) - mix;
            int k1 = ((keyBits & 0xFFFF) >>> 8) - mix;
            if(k0 < 0) k0 += 0x100;
            if(k1 < 0) k1 += 0x100;
            int i =0;
            while (i < data.length) {
                int ki = (i % 2 == 0) ? k0 : k1;
                data[i] ^= ki;
                if(i % 2 == 0) {
                    k0 = k0 >>> 3 | k0 << 5;
                    k0 = (k0 ^ (data[i] & 0xFF)) & 0xFF;
                }else {
                    k1 = k1 >>> 3 | k1 << 5;
                    k1 = (k1 ^ (data[i] & 0xFF)) & 0xFF;
                }
                i++;
            }
            decodedStrings[slot] = new String(data).intern();
        }
        return decodedStrings[slot];
    }
}
