/*
 * Pairs a hotel-type GameChatView as the main content with an OnlinePlayerView list as the side
 * panel, both built through BaseContentView helpers.
 */
package com.alnevio.online.builtview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alnevio.online.type.ChatType;

public class OnlinePlayerBaseView extends BaseContentView
{
  public OnlinePlayerBaseView(Context context)
  {
    super(context);
  }

  @Override
  protected View createMainView()
  {
    Bundle arguments = new Bundle();
    arguments.putInt("chat_type", ChatType.CHAT_HOTEL.getValue());
    return createView(GameChatView.class, arguments);
  }

  @Override
  protected View createSideView()
  {
    return createChildView(OnlinePlayerView.class);
  }
}
