/*
 * Declares note access in the same shape as DocumentationDao: single writes and lookups, paged
 * lists of all notes, of one book's notes or of given ids, and searchIds, whose int[] result
 * getNotesByIds accepts.
 */
package vip.gaus.drupal.pocket.db.dao;

import android.arch.paging.DataSource;
import android.arch.persistence.db.SupportSQLiteQuery;

import vip.gaus.drupal.pocket.db.entity.Note;

public interface NoteDao2 {

    void insert(Note note);

    void update(Note note);

    void delete(Note note);

    Note findById(long id);

    Note findByTitle(String title);

    DataSource.Factory<Integer, Note> getAllNotes();

    DataSource.Factory<Integer, Note> getNotesByBook(long id);

    DataSource.Factory<Integer, Note> getNotesByIds(int[] ids);

    int[] searchIds(SupportSQLiteQuery query);
}
