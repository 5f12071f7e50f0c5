package androidx.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Stand-in for the nullness annotation the Play services sources carry (not in the served androidx.annotation 1.8.1).
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNullable {
}
