/*
 * Row type for the _SearchBean table: an id the database generates on insert, plus one stored
 * keyword string.
 */
package com.norbelio.newbpimarket.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "_SearchBean")
public class SearchBean {

    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField
    public String keyWord;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
