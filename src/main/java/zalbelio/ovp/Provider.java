/*
 * Shows the service name, user name and days left from the intent extras as read-only text. A
 * missing extra shows as "null" after its label, because Java string concatenation prints null
 * that way. The Change button is the only place a result is set.
 */
package zalbelio.ovp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The account screen that Login's User button opens: service, user and days left. "Change"
 * returns RESULT_FIRST_USER, which Login answers with the theater list.
 */
public class Provider extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.provider);

        ((TextView) findViewById(R.id.provider_service)).setText("Service: " + getIntent().getStringExtra("service_name"));
        ((TextView) findViewById(R.id.provider_user)).setText("User: " + getIntent().getStringExtra("user_name"));
        ((TextView) findViewById(R.id.provider_days)).setText("Days left: " + getIntent().getStringExtra("g_daysleft"));

        Button change = (Button) findViewById(R.id.provider_change);
        change.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // RESULT_FIRST_USER carries no data and tells Change apart from Back, which the
                // caller receives as RESULT_CANCELED.
                setResult(RESULT_FIRST_USER);
                finish();
            }
        });
    }
}
