/*
 * Builds a popup screen from the launching intent's extras: an HTML message, a title, button text,
 * image and logo file names, a link and a SHOW_STAR flag. Each text or image view is hidden when
 * its extra is empty, so the caller must supply all six string extras, even as empty strings.
 * Tapping the card or the button opens the link; the close icon ends the screen.
 */
package top.welrovik.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.squareup.picasso.Picasso;

import top.welrovik.app.api.OneConnect;

public class OneConnectDialog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oneconnect_dialog);

        TextView tvPopupMessage = findViewById(R.id.tvPopupMessage);
        TextView tvPopupTitle = findViewById(R.id.tvPopupTitle);
        ImageView ivPopupClose = findViewById(R.id.ivPopupClose);
        ImageView ivPopupLogo = findViewById(R.id.ivPopupLogo);
        ImageView ivPopupImage = findViewById(R.id.ivPopupImage);
        Button btnPopupCTA = findViewById(R.id.btnPopupCTA);
        CardView cvMain = findViewById(R.id.cvMain);
        RatingBar rbPopup = findViewById(R.id.rbPopup);

        Intent intent = getIntent();
        String message = intent.getStringExtra("MESSAGE");
        String title = intent.getStringExtra("TITLE");
        String cta_text = intent.getStringExtra("CTA_TEXT");
        String image = intent.getStringExtra("IMAGE");
        String logo = intent.getStringExtra("LOGO");
        String link = intent.getStringExtra("LINK");

        // SHOW_STAR defaults to 0 when absent, so the rating bar shows only when the caller passes
        // a non-zero value.
        if (intent.getIntExtra("SHOW_STAR",0) == 0){
            rbPopup.setVisibility(View.GONE);
        }

        if (!message.isEmpty()) {
            // API 24 and later take the flagged overload; earlier releases offer only the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvPopupMessage.setText(Html.fromHtml(message,Html.FROM_HTML_MODE_COMPACT));
            } else {
                tvPopupMessage.setText(Html.fromHtml(message));
            }
        } else {
            tvPopupMessage.setVisibility(View.GONE);
        }

        if (!title.isEmpty()) {
            tvPopupTitle.setText(title);
        } else {
            tvPopupTitle.setVisibility(View.GONE);
        }

        if (!image.isEmpty()) {
            // For an image of "a.png" this loads OneConnect.url + "/uploads/a.png", and Picasso
            // fills the view asynchronously.
            Picasso.get().load(OneConnect.url + "/uploads/" + image).into(ivPopupImage);
        } else {
            ivPopupImage.setVisibility(View.GONE);
        }

        if (!logo.isEmpty()) {
            Picasso.get().load(OneConnect.url + "/uploads/" + logo).into(ivPopupLogo);
        } else {
            ivPopupLogo.setVisibility(View.GONE);
        }

        if (!cta_text.isEmpty()) {
            btnPopupCTA.setText(cta_text);
        } else {
            btnPopupCTA.setVisibility(View.GONE);
        }

        // The view intent is built on every tap but started only for a non-empty link, so with an
        // empty link taps do nothing.
        cvMain.setOnClickListener(view -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            if (!link.isEmpty()) startActivity(browserIntent);
        });
        // Gives the button the same link behaviour as the card.
        btnPopupCTA.setOnClickListener(view -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            if (!link.isEmpty()) startActivity(browserIntent);
        });
        ivPopupClose.setOnClickListener(view -> {
            finish(); // Close the activity when ivPopupClose is clicked
        });
    }
}
