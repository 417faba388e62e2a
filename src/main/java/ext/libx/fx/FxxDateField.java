/*
 * Date field that opens a date chooser owned by its window on each mouse event. If a date is
 * picked, it is written back in yyyyMMdd form.
 */
package ext.libx.fx;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.lib.fx.control.FxDateField;
import ext.libx.fx.datechooser.FxDateChooserPane;

import java.util.Date;

import javafx.scene.input.MouseEvent;

public class FxxDateField extends FxDateField{

	public FxxDateField() throws Exception {
	}

	@Override
	protected void mouseEvent(MouseEvent ev) throws Exception {
		super.mouseEvent(ev);
		FxDateChooserPane dateChooserPane = new FxDateChooserPane();
		Date date = dateChooserPane.show(this.getScene().getWindow(), null);
		BcLogUtil.debug("date="+date);
		
		if(date != null){
			this.setYyyyMMdd(BcTimeUtil.toYyyyMMdd(date));
		}
	}
}
