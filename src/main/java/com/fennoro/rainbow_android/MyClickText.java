/*
 * Clickable text span drawn in dark grey with no underline. When tapped, it opens either the like
 * list for feedId or the profile page for userId, depending on likeCounts.
 */
package com.fennoro.rainbow_android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class MyClickText extends ClickableSpan {

    private  Context context;
    private  int feedId;
    private int likeCounts;
    private int userId;
    public MyClickText(Context context,int userId,int feedId,int likeCounts){
        this.context = context;
        this.userId = userId;
        this.feedId = feedId;
        this.likeCounts = likeCounts;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        //设定文字的颜色
        ds.setColor(Color.parseColor("#1a1a1a"));
        //设定是否有下划线
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View v) {
        // For example, with likeCounts 6 the like list opens with feedId and zan_count; with 5 or
        // fewer, including 0, the profile page of userId opens.
        if(likeCounts > 5){
           Intent intent = new Intent(context,ActivityLikeList.class);
           // ActivityLikeList receives the feed id and the total like count as extras.
           intent.putExtra("feedId",feedId);
           intent.putExtra("zan_count",likeCounts);
           context.startActivity(intent);
        }else{
            Intent intent = new Intent(context,ActivityPersonInformation.class);
            intent.putExtra("targetUserId",userId);
            context.startActivity(intent);
        }
    }
}
