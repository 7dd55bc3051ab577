/*
 * Holds one album entry as an MTOP data object, with value equality over all eight fields so
 * entries carrying the same data compare equal and hash alike.
 */
package com.taobao.auction.model.alarm;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AlbumItem implements IMTOPDataObject {
    public long albumId;
    public String title;
    public String pic;
    public int status;
    public int bidCount;
    public int applyNum;
    public long start;
    public long end;

    /**
     * Compares every field, treating two null strings as equal; a subclass instance never equals a
     * base instance because the classes are compared with getClass.
     */
    @Override
    public boolean equals(Object o) {
        boolean _equals = true;
        if (this == o) {
            _equals = true;
        } else {
            if (o == null || getClass() != o.getClass()) {
                _equals = false;
            } else {
                AlbumItem other = (AlbumItem) o;
                if (albumId != other.albumId
                        || status != other.status
                        || bidCount != other.bidCount
                        || applyNum != other.applyNum
                        || start != other.start
                        || end != other.end
                        || (title != null ? !title.equals(other.title) : other.title != null)
                        || (pic != null ? !pic.equals(other.pic) : other.pic != null))
                    _equals = false;
            }
        }
        return _equals;
    }

    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        // Folds each 64-bit long into an int by XOR-ing its high half into its low half; for
        // example, albumId 1L<<32 becomes (1L<<32)^1, and the cast to int leaves 1.
        result = 31 * result + (int) (albumId ^ (albumId >>> 32));
        result = 31 * result + (pic != null ? pic.hashCode() : 0);
        result = 31 * result + status;
        result = 31 * result + bidCount;
        result = 31 * result + applyNum;
        result = 31 * result + (int) (start ^ (start >>> 32));
        result = 31 * result + (int) (end ^ (end >>> 32));
        return result;
    }
}
