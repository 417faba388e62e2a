/*
 * Passes each MailStatus constant's own id to getById and expects that constant back, so a shared
 * id or an unmapped id fails the loop.
 */
package ext.module.wbs1.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.module.wbs1.common.Wbs1MailConstants.MailStatus;

import org.junit.jupiter.api.Test;

/** メール状態は保存した ID から同じ状態に戻る. */
class Wbs1MailConstantsTest {

	@Test
	void everyMailStatusIsFoundByItsId() {
		for (MailStatus mailStatus : MailStatus.values()) {
			assertEquals(mailStatus, MailStatus.getById(mailStatus.id));
		}
	}
}
