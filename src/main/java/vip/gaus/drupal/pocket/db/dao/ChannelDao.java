/*
 * Declares saving a Channel and fetching one by its name.
 */
package vip.gaus.drupal.pocket.db.dao;

import vip.gaus.drupal.pocket.db.entity.Channel;

public interface ChannelDao {
  void insertChannel(Channel channel);

  Channel getChannelByName(String name);
}
