/*
 * Switches a text component's input method on focus according to a stored IME mode, on Windows
 * only. On focus gained it saves whether composition was enabled and applies the mode if the
 * component is enabled and editable. On focus lost it puts the saved state back, so the owner must
 * forward both focus events, gained before lost.
 */
package ext.lib.swg;

import ext.base.runtime.BcRuntimeUtil;

import java.awt.event.FocusEvent;
import java.awt.im.InputSubset;

import javax.swing.text.JTextComponent;

/**
 <pre>
  InputContextのヘルパクラス
 </pre>
*/
public  class SwgInputContextHelper
{
	/** コンストラクタ */
	public SwgInputContextHelper( JTextComponent jTextComponent )
	{
		this.jTextComponent = jTextComponent;
		osType = BcRuntimeUtil.getOsType();
	}

	/** 対象テキストコンポーネント */
	protected JTextComponent jTextComponent;
	/** OSタイプ */
	protected int osType = BcRuntimeUtil.OS_TYPE_null;

	/** IMEモード */
	protected int imeMode = SwgInputMethodEditor.IME_NULL;
	/** フォーカス取得前の変換有効状態 */
	protected boolean preCompositionEnabled;

	/**
	 IMEモードの設定
	 @param	argImeMode	IMEモード
	 */
	public void setImeMode( int argImeMode )
	{
		imeMode = argImeMode;
		// Without an input context nothing can be switched, but the mode is still stored for later
		// focus events.
		if( jTextComponent.getInputContext() == null ){
			return;
		}
		// OSタイプ31はWindows
		switch( argImeMode ){
		case SwgInputMethodEditor.IME_OFF:
			if( osType == BcRuntimeUtil.OS_TYPE_windows ){
				// IME_OFF disables composition and IME_ON restricts input to kanji; any other
				// mode, and any non-Windows system, changes nothing.
				jTextComponent.getInputContext().setCompositionEnabled( false );
			}
			break;
		case SwgInputMethodEditor.IME_ON:
			if( osType == BcRuntimeUtil.OS_TYPE_windows ){
				jTextComponent.getInputContext().setCharacterSubsets(
					new Character.Subset[]{ InputSubset.KANJI }
				);
			}
			break;
		}
	}
	/**
	 FocusEvent イベント処理

	 <p>フォーカス取得時に変換状態を保存してIMEモードを適用し、フォーカス喪失時に変換状態を戻します。</p>

	 @param	ev	イベント
	 */
	public void focusEvent( FocusEvent ev )
	{
		if( jTextComponent.getInputContext() == null ){
			return;
		}
		switch( ev.getID() ){
		case FocusEvent.FOCUS_GAINED:
			if( osType == BcRuntimeUtil.OS_TYPE_windows ){
				preCompositionEnabled = jTextComponent.getInputContext().isCompositionEnabled();
			}
			if( jTextComponent.isEnabled() && jTextComponent.isEditable() ){
				setImeMode( imeMode );
			}
			break;
		case FocusEvent.FOCUS_LOST:
			if( osType == BcRuntimeUtil.OS_TYPE_windows ){
				// Restores the state saved on focus gained; without an earlier gained event it
				// restores false.
				jTextComponent.getInputContext().setCompositionEnabled( preCompositionEnabled );
			}
			break;
		}
	}
}
