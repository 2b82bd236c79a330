/*
 * Stand-in for Retrofit 2's GsonConverterFactory under its renamed package: the Gson that
 * d.l uses to write bodies and read replies.
 */
package d.b.a;

import com.google.gson.Gson;

public class a_2 {
    public final Gson gson;

    private a_2(Gson gson) {
        this.gson = gson;
    }

    /** create */
    public static a_2 a() {
        return new a_2(new Gson());
    }
}
