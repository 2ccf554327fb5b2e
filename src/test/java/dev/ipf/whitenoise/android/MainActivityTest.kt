/*
 * Starts MainActivity under Robolectric after bob has messaged a new group. It checks that the
 * controller opens that group for the active account, alice, with both members and bob's message
 * marked received. A later message appears after idle(). Once the activity is destroyed, the
 * controller stops following the group, so its timeline still ends with "again".
 */
package dev.ipf.whitenoise.android

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric

class MainActivityTest : AppTest() {
    @Test
    fun opensTheActiveAccountsGroupConversation() {
        val group = group(bob)
        marmot.sendMessage(bob, group.groupIdHex, "hello", null)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        val controller = activity.get().controller!!
        assertEquals(alice, controller.account)
        assertEquals(group.groupIdHex, controller.group.groupIdHex)
        assertEquals(setOf(alice, bob), controller.members.map { it.memberIdHex }.toSet())
        assertEquals("hello", controller.timeline.last().record.content)
        assertEquals("received", controller.timeline.last().record.direction)
        marmot.sendMessage(bob, group.groupIdHex, "again", null)
        idle()
        assertEquals("again", controller.timeline.last().record.content)
        activity.destroy()
        marmot.sendMessage(bob, group.groupIdHex, "after", null)
        idle()
        assertEquals("again", controller.timeline.last().record.content)
        assertNull(controller.replyTarget)
    }
}
