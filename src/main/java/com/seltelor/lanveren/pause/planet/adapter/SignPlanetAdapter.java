/*
 * Supplies 50 PlanetLabelView items built in code, each with a random sign text and a style and
 * label chosen from its position. Nothing is rebound later, since bindView does nothing.
 */
package com.seltelor.lanveren.pause.planet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.seltelor.lanveren.pause.SoulPlanet.view.PlanetLabelView;
import com.lanveren.util.DensityUtil;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public class SignPlanetAdapter extends PlanetAdapter {

    /**
     * Builds a text of 1 to 12 characters, each drawn on its own.
     */
    private String generateSign() {
        Random random = new Random();
        int len = random.nextInt(12) + 1;
        StringBuilder stringBuffer = new StringBuilder();
        for (int j = 0; j < len; j++) {
            String str = randomGbkChar();
            stringBuffer.append(str);
        }
        return stringBuffer.toString();
    }

    private String randomGbkChar() {
        String str = "";
        Random random = new Random();
        int hightPos;
        int lowPos;

        int baseP = 176;
        int baseL = 161;
        byte[] b = new byte[2];
        // The high byte falls in 176..214 and the low byte in 161..253, and the pair is decoded as
        // GBK; if that charset is unsupported, the empty string is returned.
        hightPos = baseP + Math.abs(random.nextInt(39));
        lowPos = baseL + Math.abs(random.nextInt(93));
        b[0] = (Integer.valueOf(hightPos)).byteValue();
        b[1] = (Integer.valueOf(lowPos)).byteValue();
        try {
            str = new String(b, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public int getItemCount() {
        return 50;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives ten view types, repeating every ten positions.
        return position % 10;
    }

    @Override
    public View createView(Context context, int position, ViewGroup parent) {
        PlanetLabelView signView = new PlanetLabelView(context);
        signView.setSign(generateSign());

        String mark = "";
        boolean hasShadow = false;
        int avatarWidth = 50;
        int avatarHeight = 85;
        int paddingTop = 20;
        int color;

        // The base colour alternates with even and odd positions; the checks below can replace it.
        int choice = position % 2;

        if (choice == 0) {
            color = 16505048;
        } else {
            color = 12710386;
        }

        // The first matching rule wins, so position 36 takes the first label even though it is
        // also a multiple of 18, 40 takes the second, 33 the third, and 18 the fourth.
        if (position % 12 == 0) {
            mark = "最活跃";
            hasShadow = false;
            color = 16777215;
        } else if (position % 20 == 0) {
            mark = "最匹配";
            hasShadow = false;
            color = 5813420;
        } else if (position % 33 == 0) {
            mark = "最新人";
            color = 9733592;
            hasShadow = false;
        } else if (position % 18 == 0) {
            mark = "最闪耀";
            hasShadow = true;
        } else {
            mark = "描述";
        }

        signView.setStarColor(color);
        signView.setHasShadow(hasShadow);

        // The match text is twice the position plus a percent sign; for example, position 49 shows
        // "98%".
        signView.setMatchInfo(new StringBuilder().append(position * 2).append("%").toString(), mark);

        // Only the shadowed case reuses the star colour for the match colour; the fourth label
        // keeps the parity colour, so position 18 uses the even-position value.
        if(hasShadow==true){
            signView.setMatchColor(color);
        }else{
            signView.setMatchColor(16777215);
        }

        // Sizes and top padding are given in dp and converted to pixels for this context.
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams( DensityUtil.dp2px(context, avatarWidth),
                        DensityUtil.dp2px(context, avatarHeight));
        signView.setPadding(0,  DensityUtil.dp2px(context, paddingTop),0,0);

        signView.setLayoutParams(layoutParams);

        return signView;
    }

    @Override
    public void bindView(View view, int position) {

    }
}
