/*
 * Reads the title and image code extras passed along the chain and fills the layout's text and
 * image views from them, finding the drawable by a name built at runtime.
 */
package com.quadanix.ShaderHDModAddon;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The last screen: shows the title and "two" image of the item that ProgressAdActivity passes on.
 */
public class ShaderPreviewActivity extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shader_preview);

        String titleText = getIntent().getStringExtra("azqfdr2x81wlhldp0");
        String imageCode = getIntent().getStringExtra("Uhr3mjeqkoberx");

        final ImageView imgView = findViewById(R.id.Fdsiwv4fns1t1);
        // With image code "2" the name is f02uksyqyn2two. A missing extra makes imageCode null,
        // and concatenation then puts "null" into the name.
        String drawableName = "f02uksyqyn" + imageCode + "two";
        imgView.setImageResource(getResources().getIdentifier(drawableName, "drawable", getPackageName()));

        final TextView titleTextView = findViewById(R.id.Dqi9wrh);
        titleTextView.setText(titleText);
    }
}
