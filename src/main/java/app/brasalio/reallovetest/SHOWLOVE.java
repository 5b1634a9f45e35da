/*
 * Shows the two names and a random percentage between 50 and 100. Try again and Back both open the
 * home screen and finish this one. The share menu item captures the main layout as a bitmap,
 * stores it in the device's image collection and sends its URI with ACTION_SEND, or shows a toast
 * if storing fails.
 */
package app.brasalio.reallovetest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.ByteArrayOutputStream;
import java.util.Random;

public class SHOWLOVE extends AppCompatActivity {
    public TextView text_names,text_show_result;
    public LinearLayout mainview;
    public Button try_again_button;
    public String name_1,name_2;
    public int random;
    public Random rand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showlove);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mainview = findViewById(R.id.main_view);
        try_again_button = findViewById(R.id.tryag_button);
        text_names =  findViewById(R.id.show_names);
        text_show_result = findViewById(R.id.love_perctenage);


        Intent intent = getIntent();
        name_1 = intent.getStringExtra("namefirst");
        name_2 = intent.getStringExtra("namesecond");

        text_names.setText(name_1+" Love's "+name_2);

        rand = new Random();
        // nextInt(51) yields 0 to 50, and adding 50 maps that to 50 to 100 inclusive; for example
        // 0 gives 50 and 50 gives 100. A new value is drawn each time onCreate runs.
        random = rand.nextInt((100 - 50) + 1) + 50;
        text_show_result.setText(random+"%");

        try_again_button.setOnClickListener(new TryAgainClickListener());

    }

    @Override
    public void onBackPressed() {
        // Back opens the home screen instead of returning to the scanner, which finished itself on
        // the way here.
        Intent intent = new Intent(SHOWLOVE.this,HomeActivty.class);
        startActivity(intent);
        finish();
    }

    class TryAgainClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SHOWLOVE.this,HomeActivty.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.select, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Items other than share go to the default handling.
        if (item.getItemId() != R.id.share) {
            return super.onOptionsItemSelected(item);
        }
        share_image();
        return true;
    }

    public void share_image(){
        // Paints the layout white before capture, because the JPEG image has no transparency; the
        // white background stays after sharing.
        mainview.setBackgroundColor(getResources().getColor(R.color.white));
        // The cached bitmap belongs to the view, so the cache is turned off only after the image
        // has been stored.
        mainview.setDrawingCacheEnabled(true);
        Bitmap bitmap = mainview.getDrawingCache();
        Uri imageUri = getImageUri(bitmap);
        mainview.setDrawingCacheEnabled(false);
        if (imageUri == null) {
            Toast.makeText(this, R.string.share_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        // Lets the receiving app read the stored image through the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(shareIntent);
    }

    /**
     * Stores the bitmap with the title "Title" and returns the URI of the stored image, or null
     * when it cannot be stored.
     */
    public Uri getImageUri(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
        // insertImage returns null when the image cannot be stored.
        return path == null ? null : Uri.parse(path);
    }
}
