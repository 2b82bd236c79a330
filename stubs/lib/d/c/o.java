/*
 * Stand-in for Retrofit 2's POST annotation under its renamed package.
 */
package d.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface o {
    String a();
}
