/*
 * Lets the user choose the built-in player ("1") or VLC ("2") with a radio group, and returns the
 * choice as the player_sect result extra. The incoming player_sect preselects a button. Any value
 * other than "2", including a missing one, preselects the built-in player.
 */
package zalbelio.ovp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

/**
 * The player choice that Login's Setting button opens: "1" the built-in player, "2" the external
 * VLC player. OK returns the choice as player_sect.
 */
public class Player_Setting extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_setting);

        final RadioGroup players = (RadioGroup) findViewById(R.id.player_choice);
        players.check("2".equals(getIntent().getStringExtra("player_sect")) ? R.id.player_vlc : R.id.player_builtin);

        Button ok = (Button) findViewById(R.id.player_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent data = new Intent();
                // Any checked id other than the VLC button gives "1", so a cleared group still
                // returns a valid choice.
                data.putExtra("player_sect", players.getCheckedRadioButtonId() == R.id.player_vlc ? "2" : "1");
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
