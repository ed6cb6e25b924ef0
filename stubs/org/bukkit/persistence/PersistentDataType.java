// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.persistence;

/** P is the stored (primitive) type, C the type callers see; the stand-in stores C directly. */
public interface PersistentDataType<P, C> {
    PersistentDataType<String, String> STRING = () -> String.class;
    PersistentDataType<Integer, Integer> INTEGER = () -> Integer.class;

    Class<C> getComplexType();
}
