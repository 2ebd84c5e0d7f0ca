/*
 * Shows the service agreement. After the view is created, it reads the bundled asset protocal.txt,
 * decodes it as UTF-8 and puts the text into the content TextView.
 */
package com.ixlatro.hbsc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import java.io.InputStream;

public class FragmentProtocol extends FragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.protocol_view, null);
         title = "服务协议";
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
        try {
            InputStream s = this.getResources().getAssets()
                    .open("protocal.txt");
            // The buffer is sized from available() and filled by a single read, then decoded as a
            // whole.
            int lenght = s.available();
            byte[] buffer = new byte[lenght];
            s.read(buffer);
            
            s.close();
            
            String strText = new String(buffer, "utf-8");
            
            TextView content = (TextView)findViewById(R.id.content);
            content.setText(strText);

        } catch (Throwable e) {
            // Any failure, such as a missing asset or view, is printed and leaves the TextView
            // with its layout text.
            e.printStackTrace();
        }

    }

}
