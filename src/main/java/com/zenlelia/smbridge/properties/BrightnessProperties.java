package com.zenlelia.smbridge.properties;

/**
 * This class will be used to store variables that are used in reference to the brightness controller
 */
public class BrightnessProperties {

    /**
     * Zero means no brightness has been set yet.
     */
    private static int currentBrightnessPercentage = 0;

    /**
     * This method fetches the most recently set percentage
     * @return an integer value as a percentage
     */
    public static int getCurrentBrightnessPercentage(){
        // Returns the same value either way; zero is passed through as is.
        if(currentBrightnessPercentage == 0){return 0;}
        return currentBrightnessPercentage;
    }

    /**
     * This method sets the current brightness percentage
     * @param currentBrightnessPercentage brightness percentage in digital form
     */
    public static void setCurrentBrightnessPercentage(int currentBrightnessPercentage) {
        BrightnessProperties.currentBrightnessPercentage = currentBrightnessPercentage;
    }

    /**
     * This method will help convert a charector containing brightness into an integer
     * @param characterValue single charector that represents the brightness of the system
     * @return integer value representing the percentage untill 100
     */
    public static int convertCharToInt(char characterValue){
        // Scales a 0 to 255 level to a percentage, for example 128 gives round(50.2) = 50 and 255
        // gives 100.
        return (int) Math.round(((double) characterValue / 255) * 100);
    }
}
