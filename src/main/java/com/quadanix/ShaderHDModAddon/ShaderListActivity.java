/*
 * Builds its screen in code rather than from a layout: one ListView over the shader_titles array,
 * whose click listener reads the parallel shader_categories array at the same index.
 */
package com.quadanix.ShaderHDModAddon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: lists the items, and a tap opens ShaderIntroActivity with the item's category,
 * title and image code (its position counting from 1).
 */
public class ShaderListActivity extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both arrays are read once and captured by the listener. They are matched by index, so
        // categories needs at least as many entries as titles, or a tap past its end throws
        // ArrayIndexOutOfBoundsException.
        final String[] titles = getResources().getStringArray(R.array.shader_titles);
        final String[] categories = getResources().getStringArray(R.array.shader_categories);

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShaderListActivity.this, ShaderIntroActivity.class);
                intent.putExtra("L57zwqpmik4zj4qd7", categories[position]);
                intent.putExtra("azqfdr2x81wlhldp0", titles[position]);
                // The image code is the position plus one, as a string. The second row, position
                // 1, sends "2", which ShaderPreviewActivity places inside its drawable name.
                intent.putExtra("Uhr3mjeqkoberx", String.valueOf(position + 1));
                startActivity(intent);
            }
        });
        // The list is the whole content view, so it is the only child of android.R.id.content.
        setContentView(listView);
    }
}
