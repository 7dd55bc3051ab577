// Stand-in for the butterfork view-binding library: marks a text-change handler; the generated
// $$ViewBinder classes attach it.
package butterfork;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnTextChanged {
    String[] value();
}
