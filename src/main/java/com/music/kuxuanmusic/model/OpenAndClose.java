/*
 * Bmob cloud object holding a single Boolean flag, isOpen, which stays null until setOpen is
 * called.
 */
package com.music.kuxuanmusic.model;

import cn.bmob.v3.BmobObject;

public class OpenAndClose extends BmobObject{

    private Boolean isOpen;

    public Boolean isOpen() {
        return isOpen;
    }

    public void setOpen(Boolean open) {
        isOpen = open;
    }

}
