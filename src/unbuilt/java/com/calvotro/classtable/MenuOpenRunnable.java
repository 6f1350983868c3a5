/*
 * Deferred action that first closes an existing menu host's menu, with the controller's menu state
 * marked as closing meanwhile, then performs the chosen item with action flag 4 if it is enabled
 * and has a submenu.
 */
package com.calvotro.classtable;

public final class MenuOpenRunnable implements Runnable {
   public final ClassDetailPresenter controller;
   public final MenuHost menuHost;
   public final MenuItemModel menuItem;
   public final MenuPresenter presenter;

   public MenuOpenRunnable(ClassDetailPresenter controller, MenuHost menuHost, MenuItemModel menuItem, MenuPresenter presenter) {
      this.controller = controller;
      this.menuHost = menuHost;
      this.menuItem = menuItem;
      this.presenter = presenter;
   }

   @Override
   public final void run() {
      MenuHost host = menuHost;
      if(host != null) {
         ClassDetailPresenter owner = controller;
         // the flag is raised only while the previous menu is being closed
         ((MenuState)owner.target).closingMenu = true;
         host.menu.close(false);
         ((MenuState)owner.target).closingMenu = false;
      }

      MenuItemModel item = menuItem;
      // A disabled item, or one without a submenu, is skipped even though the previous menu was
      // already closed.
      if(item.isEnabled() && item.hasSubMenu()) {
         presenter.performItemAction(item, null, 4);
      }
   }
}
