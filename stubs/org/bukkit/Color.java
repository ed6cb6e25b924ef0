// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit;

public final class Color {
    private final int rgb;

    private Color(int rgb) { this.rgb = rgb; }

    public static Color fromRGB(int rgb) {
        if ((rgb & ~0xFFFFFF) != 0) throw new IllegalArgumentException("RGB value out of range: " + Integer.toHexString(rgb));
        return new Color(rgb);
    }


    @Override public boolean equals(Object o) { return o instanceof Color c && c.rgb == rgb; }
    @Override public int hashCode() { return rgb; }
    @Override public String toString() { return String.format("Color[#%06X]", rgb); }
}
