// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.attribute;

public class AttributeInstance {
    private final Attribute attribute;
    private double base;

    public AttributeInstance(Attribute attribute, double base) {
        this.attribute = attribute;
        this.base = base;
    }

    public Attribute getAttribute() { return attribute; }
    public void setBaseValue(double base) { this.base = base; }
    public double getValue() { return base; } // modifiers are not modelled
}
