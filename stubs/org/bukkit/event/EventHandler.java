// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a listener method that takes one event. */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {

    /** When true, the method is skipped for events that are already cancelled. */
    boolean ignoreCancelled() default false;
}
