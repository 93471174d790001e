// Stand-in: the console host's reader, which starts the game in run/ and hands it the commands typed on standard input.
package consolehost;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;

public final class ConsoleMain {
    private static final String USAGE = "Commands: join NAME | client NAME | go NAME DIMENSION X Y Z | respawn NAME DIMENSION X Y Z"
            + " | tab | config | press N | quit";

    private ConsoleMain() {
    }

    public static void main(String[] args) throws IOException {
        ConsoleHost.Mode mode = switch (String.join(" ", args)) {
            case "" -> ConsoleHost.Mode.DEDICATED;
            case "--singleplayer" -> ConsoleHost.Mode.SINGLEPLAYER;
            case "--vanilla-server" -> ConsoleHost.Mode.VANILLA_SERVER;
            default -> throw new IllegalArgumentException("Options: none, --singleplayer or --vanilla-server");
        };
        try (ConsoleHost host = new ConsoleHost(Path.of("run"), mode, System.out::println);
             BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
            System.out.println("Dimension Notifier console host, " + mode + ". " + USAGE);
            for (String line; (line = in.readLine()) != null; ) {
                String[] w = line.trim().split("\\s+");
                try {
                    // The word count is part of the key, so a command with missing words gets the usage line.
                    switch (w[0] + w.length) {
                        case "join2" -> host.join(w[1]);
                        case "client2" -> host.client(w[1]);
                        case "go6" -> host.go(w[1], w[2], Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5]));
                        case "respawn6" -> host.respawn(w[1], w[2], Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5]));
                        case "tab1" -> host.tab();
                        case "config1" -> host.config();
                        case "press2" -> host.press(Integer.parseInt(w[1]));
                        case "quit1" -> {
                            return;
                        }
                        default -> System.out.println(USAGE);
                    }
                } catch (RuntimeException e) {
                    System.out.println(e.getMessage());
                }
            }
        }
    }
}
