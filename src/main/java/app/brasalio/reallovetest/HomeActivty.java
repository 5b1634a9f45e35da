/*
 * Reads the two names typed on the home layout and, when the scan button is clicked, starts
 * SCANNERLOVE with them as string extras; nothing is kept between clicks.
 */
package app.brasalio.reallovetest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen: takes the two names and starts the scanner with them under the extra keys it
 * reads.
 */
public class HomeActivty extends AppCompatActivity {
    /**
     * Public and read directly by the tests; all three are null until onCreate binds them from
     * activity_home.
     */
    public EditText edit_name_1,edit_name_2;
    public Button scan_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        edit_name_1 = findViewById(R.id.edit_first);
        edit_name_2 = findViewById(R.id.edit_second);
        scan_button = findViewById(R.id.scan_button);

        scan_button.setOnClickListener(new StartScanClickListener());
    }

    class StartScanClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(HomeActivty.this,SCANNERLOVE.class);
            // The text is read at click time, so an empty field sends an empty string; the keys
            // must match the ones SCANNERLOVE reads.
            intent.putExtra("namefirst",edit_name_1.getText().toString());
            intent.putExtra("namesecond",edit_name_2.getText().toString());
            startActivity(intent);
        }
    }
}
