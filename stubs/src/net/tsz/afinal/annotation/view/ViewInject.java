// Replacement for afinal's @ViewInject annotation (not served): a field bound to a view id, with an optional click method.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int id();

	/** name of a method (View) on the owner, called on click */
	String click() default "";
}
