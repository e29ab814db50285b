// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.baseValue = attribute.getDefaultValue();
    }

    public void m_22100_(double value) { baseValue = value; }
    public double getValue() { return baseValue; }
}
