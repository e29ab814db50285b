// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturation = 5.0f;

    public void m_38705_(int value) { foodLevel = value; }
    public void m_38717_(float value) { saturation = value; }
    public int getFoodLevel() { return foodLevel; }
}
