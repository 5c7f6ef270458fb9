/*
 * Edits the content server's address and port. The fields are prefilled from the ezserver_ip and
 * http_port extras. OK returns whatever was typed under the same two keys, both as strings.
 */
package zalbelio.ovp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * The server setting: the content server's address and port. OK returns both as ezserver_ip and
 * http_port.
 */
public class Setting extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        final EditText ip = (EditText) findViewById(R.id.setting_ip);
        final EditText port = (EditText) findViewById(R.id.setting_port);
        // A missing extra leaves the field empty, because TextView treats a null text as empty.
        ip.setText(getIntent().getStringExtra("ezserver_ip"));
        port.setText(getIntent().getStringExtra("http_port"));

        Button ok = (Button) findViewById(R.id.setting_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent data = new Intent();
                // The text goes back as typed, with no trimming or checks, and the port stays a
                // string.
                data.putExtra("ezserver_ip", ip.getText().toString());
                data.putExtra("http_port", port.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
