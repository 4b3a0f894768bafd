// Stand-in for androidx.core.content.SharedPreferencesCompat: its editor helper singleton.
package androidx.core.content;

/**
 * EditorCompat here lacks the library's apply(Editor) method.
 */
public final class SharedPreferencesCompat {

    public static final class EditorCompat {
        private static EditorCompat sInstance;

        public static EditorCompat getInstance() {
            if (sInstance == null) {
                sInstance = new EditorCompat();
            }
            return sInstance;
        }
    }
}
