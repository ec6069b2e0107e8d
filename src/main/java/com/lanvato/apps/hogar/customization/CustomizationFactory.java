package com.lanvato.apps.hogar.customization;

/**
 * Clase que tiene un método estático que devuelve la customización que se debe aplicar a la app.
 */

public class CustomizationFactory {

    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private CustomizationFactory(){
        throw new IllegalStateException("Utility class");
    }

    /**
     * Returns a new instance on every call.
     */
    public static Customization getCustomization(){
        return new TresOllosCustomization();
    }

}
