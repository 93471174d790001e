// Stand-in for Minecraft's Util: opening a link is printed, as the console has no browser.
package net.minecraft;

public final class Util {
    private Util() {
    }

    public static OS getPlatform() {
        return new OS();
    }

    public static final class OS {
        public void openUri(String uri) {
            System.out.println("[open] " + uri);
        }
    }
}
