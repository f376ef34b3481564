/*
 * Shows a local-music tab and an online-music tab over a pager. It starts the play service and
 * binds to it, but builds the pages only once the connection arrives, so no page is made before
 * the service is reachable. After connecting, it registers itself as the player listener and
 * passes song-change and list-update events to the local page. The menu opens the about screen. On
 * destroy it removes the listener and unbinds.
 */
package com.music.kuxuanmusic.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.adapter.FragmentPagerAdapter;
import com.music.kuxuanmusic.fragment.LocalMusicFragment;
import com.music.kuxuanmusic.fragment.OnlineMusicFragment;
import com.music.kuxuanmusic.model.Music;
import com.music.kuxuanmusic.service.OnPlayerEventListener;
import com.music.kuxuanmusic.service.PlayService;
import com.music.kuxuanmusic.utils.binding.Bind;

/**
 * The main window: the local and the online tab. It starts the play service and shows the tabs
 * once it is bound, so that every screen finds the service running.
 */
public class MusicActivity extends BaseActivity implements OnPlayerEventListener, ServiceConnection {

    @Bind(R.id.tab)
    private TabLayout tab;
    @Bind(R.id.vp)
    private ViewPager vp;
    private LocalMusicFragment localMusicFragment;
    private OnlineMusicFragment onlineMusicFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        Intent intent = new Intent(this, PlayService.class);
        // Starting the service as well as binding keeps it running after unbindService, so
        // playback outlives this window.
        startService(intent);
        bindService(intent, this, BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The listener is added only after both fragments exist, so onChange and onMusicListUpdate
        // never reach a null localMusicFragment.
        getPlayService().addOnPlayEventListener(this);
        localMusicFragment = new LocalMusicFragment();
        onlineMusicFragment = new OnlineMusicFragment();
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager());
        adapter.add(localMusicFragment);
        adapter.add(onlineMusicFragment);
        adapter.addTitle(getString(R.string.local_music));
        adapter.addTitle(getString(R.string.online_music));
        vp.setAdapter(adapter);
        tab.setupWithViewPager(vp);
        // Index 1 is the online page, the second one added, so the window opens on that tab.
        vp.setCurrentItem(1);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_music, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_about) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onChange(Music music) {
        localMusicFragment.onItemPlay();
    }

    @Override
    public void onPlayerPause() {
    }

    @Override
    public void onPlayerResume() {
    }

    @Override
    public void onPublish(int progress) {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onTimer(long remain) {
    }

    @Override
    public void onMusicListUpdate() {
        localMusicFragment.onMusicListUpdate();
    }

    @Override
    protected void onDestroy() {
        // getPlayService reads a static cache that can already be null here, so the listener is
        // removed only when a service is there.
        if (getPlayService() != null) {
            getPlayService().removeOnPlayEventListener(this);
        }
        // This pairs with the bindService in onCreate; stopping is left to the service because it
        // was also started.
        unbindService(this);
        super.onDestroy();
    }
}
