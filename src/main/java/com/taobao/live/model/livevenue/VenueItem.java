/*
 * Serializable row holder that pairs a type code and position with a venue and, optionally, one of
 * its albums; the three-argument constructor leaves album null.
 */
package com.taobao.live.model.livevenue;

import java.io.Serializable;

public class VenueItem implements Serializable {

    public int type;

    public Venue venue;

    public VenueAlbum album;

    public int position;

    public VenueItem(int type, Venue venue, int position) {
        this.type = type;
        this.venue = venue;
        this.position = position;
    }

    public VenueItem(int type, Venue venue, VenueAlbum album, int position) {
        this.type = type;
        this.venue = venue;
        this.album = album;
        this.position = position;
    }
}
