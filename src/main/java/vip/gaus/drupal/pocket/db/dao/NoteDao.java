package vip.gaus.drupal.pocket.db.dao;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Command;

/**
 * The interface Command dao.
 */
public interface NoteDao {
    /**
     * Get all commands.
     *
     * @return a set of all commands
     */
    android.arch.paging.DataSource.Factory<Integer, Command> getAllCommands();

    /**
     * Get page by book id.
     *
     * @param bookId bookId
     * @return the list with all commands in the book
     */
    android.arch.paging.DataSource.Factory<Integer, Command> getCommandsByBook(long bookId);

    /**
     * Returns a page source over the commands whose ids appear in the array. A repeated id still
     * matches its row only once, and the rows do not follow the array's order.
     */
    android.arch.paging.DataSource.Factory<Integer,Command> getCommandsByIds(int[] ids);


    /**
     * Gets all by book id.
     *
     * @param bookId  the book id
     * @return the all by book id
     */
    List<Command> findByBook(long bookId);

    /**
     * Insert.
     *
     * @param command the command
     */
    void insert(Command command);

    /**
     * Update.
     *
     * @param command the command
     */
    void update(Command command);

    /**
     * Gets by id.
     *
     * @param id the id
     * @return the by id
     */
    Command findById(long id);
}
