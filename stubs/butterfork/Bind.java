// Stand-in for the butterfork view-binding library (not served by Maven Central): the annotation
// names the id of the view a field is bound to; the generated $$ViewBinder classes do the binding.
package butterfork;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Bind {
    String[] value();
}
