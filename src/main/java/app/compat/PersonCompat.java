/*
 * Converts between the platform Person and a plain holder of the same six properties. fromPerson
 * copies each getter into a PersonBuilder and turns the platform Icon into an IconCompat. The
 * PersonCompat constructor then copies the builder's fields. toPerson feeds the fields back into
 * Person.Builder and converts the icon with toIcon.
 */
package app.compat;

import android.app.Person;
import android.graphics.drawable.Icon;
import android.net.Uri;

import androidx.core.graphics.drawable.IconCompat;

import java.util.Objects;

public class PersonCompat {
    public String key;
    public CharSequence name;
    public String uri;
    public IconCompat icon;
    public boolean important;
    public boolean bot;

    public PersonCompat(PersonBuilder b) {
        name = b.name;
        icon = b.icon;
        uri = b.uri;
        key = b.key;
        bot = b.bot;
        important = b.important;
    }

    public static class PersonConverter {
        public static PersonCompat fromPerson(Person p) {
            PersonBuilder pb = new PersonBuilder();
            pb.name = p.getName();
            // Stays null when the Person has no icon, and is stored that way.
            IconCompat icon = null;
            if (p.getIcon() != null) {
                Icon source = p.getIcon();
                Objects.requireNonNull(source);
                // convert according to the platform icon's type
                int type = source.getType();
                // Type 2 is rebuilt from its resource package and id, passing no Resources object.
                // Types 4 and 6 are rebuilt from their URI string: 4 as a plain content-URI icon,
                // 6 as an adaptive-bitmap one.
                if (type == 2) {
                    icon = IconCompat.createWithResource(null, source.getResPackage(), source.getResId());
                } else if (type == 4 || type == 6) {
                    Uri iconUri = source.getUri();
                    // A URI-type icon whose getUri returns null throws NullPointerException here
                    // rather than giving a null icon.
                    Objects.requireNonNull(iconUri);
                    String uriString = iconUri.toString();
                    Objects.requireNonNull(uriString);
                    icon = type == 4 ? IconCompat.createWithContentUri(uriString) : IconCompat.createWithAdaptiveBitmapContentUri(uriString);
                } else {
                    // keep any other icon wrapped as is
                    // Type -1 holds the platform Icon object itself rather than a string.
                    icon = IconCompat.createFromIcon(source);

                }
            }
            pb.icon = icon;
            pb.uri = p.getUri();
            pb.key = p.getKey();
            pb.bot = p.isBot();
            pb.important = p.isImportant();
            return new PersonCompat(pb);
        }

        /**
         * A null icon stays null, and every other field passes through unchanged.
         */
        public static Person toPerson(PersonCompat pc) {
            return new Person.Builder()
                    .setName(pc.name)
                    .setIcon(pc.icon != null ? pc.icon.toIcon() : null)
                    .setUri(pc.uri)
                    .setKey(pc.key)
                    .setBot(pc.bot)
                    .setImportant(pc.important)
                    .build();
        }
    }

    /**
     * Plain field bag with no build method. The PersonCompat constructor reads it once, so later
     * changes to a builder don't reach an object already built.
     */
    public static class PersonBuilder {
        public String key;
        public CharSequence name;
        public String uri;
        public IconCompat icon;
        public boolean important;
        public boolean bot;
    }
}
