package com.caldefen.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.caldefen.android.vguard.LocalBroadcastManager;

/**
 * Handler for dispatching Intent broadcast events.
 *
 */
public final class LocalBroadcastHandler extends Handler {
  private static long[] keys = new long[1];

  static {
    keys[0] = 28467965L;
  }

  private LocalBroadcastManager manager;

  /**
   * Default constructor.
   *
   * @param manager the broadcast manager to notify
   * @param looper the looper of this handler
   */
  public LocalBroadcastHandler(LocalBroadcastManager manager, Looper looper) {
    super(looper);
    this.manager = manager;
  }
  
  @Override
  public final void handleMessage(Message msg) {
    if (msg.what == ((int)keys[0] ^ 0x1b262fc)) {
      manager.executePendingBroadcasts();
    } else {
      super.handleMessage(msg);
    }
  }
}
