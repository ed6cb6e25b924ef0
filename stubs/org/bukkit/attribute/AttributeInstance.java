// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.attribute;

public class AttributeInstance {
    private final Attribute attribute;
    private double base, worn;

    public AttributeInstance(Attribute attribute, double base) {
        this.attribute = attribute;
        this.base = base;
    }

    public Attribute getAttribute() { return attribute; }
    public void setBaseValue(double base) { this.base = base; }
    public double getValue() { return base + worn; } // only the ADD_NUMBER modifiers of worn and held items

    /** Host side: what the owner's worn and held items add, set by the owner when it is asked. */
    public void setWorn(double worn) { this.worn = worn; }
}
