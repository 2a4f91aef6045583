// Stand-in for the game (not the real game). The launcher starts it as game.jar in the game
// directory. It prints the lines of script.txt in its working directory (or of the file named
// by its first argument); without one it runs the handshake and prints the started line. A
// script line HANDSHAKE runs the handshake: it sends a challenge, reads the launcher's answer
// on its standard input and checks it before it goes on; a wrong answer ends it with an error.
//
//     javac -d target/game stubs/game/Game.java
//     jar cfe ~/.ixnovio/game/game.jar Game -C target/game .

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Game {
    // The key that the game builds share with the launcher, and the name of it they accept.
    private static final byte[] KEY = "HandshakeKey0001".getBytes(StandardCharsets.UTF_8);
    private static final String TOKEN = "hs1";

    public static void main(String[] args) throws Exception {
        Path script = Path.of(args.length > 0 ? args[0] : "script.txt");
        List<String> lines = Files.exists(script) ? Files.readAllLines(script) : List.of("HANDSHAKE", "[STARTED]");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line : lines) {
            if (!line.equals("HANDSHAKE")) {
                System.out.println(line);
            } else if (!handshake(input)) {
                System.out.println("Error: the launcher's answer was rejected");
                return;
            }
        }
    }

    private static boolean handshake(BufferedReader input) throws Exception {
        byte[] bytes = new byte[8];
        new SecureRandom().nextBytes(bytes);
        String challenge = HexFormat.of().formatHex(bytes);
        System.out.println("HANDSHAKE v1 " + challenge);
        String answer = input.readLine();
        if (answer == null || !answer.startsWith("RESPONSE ")) {
            return false;
        }
        String[] parts = answer.substring("RESPONSE ".length()).split(";");
        if (parts.length != 2 || !parts[1].equals(TOKEN)) {
            return false;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        String text = new String(cipher.doFinal(Base64.getDecoder().decode(parts[0])), StandardCharsets.UTF_8);
        return text.endsWith(":" + challenge);
    }
}
