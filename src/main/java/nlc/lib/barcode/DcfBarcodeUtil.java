/*
 * Check-digit helpers for barcode values.
 */
package nlc.lib.barcode;

import java.util.List;

public class DcfBarcodeUtil{
	private DcfBarcodeUtil()
	{
	}
	
	// ///////////////////////////////////////////////////////////////////////////////////////
	// モジュラス10／ウェイト3
	// ///////////////////////////////////////////////////////////////////////////
	public static int calcMod10_3(String value)
	{
		// Weights alternate 3 and 1, starting with 3 at the rightmost digit. For "123" that is
		// 1*3+2*1+3*3=14, giving 10-4=6. Non-digits throw NumberFormatException.
		int sum = 0;// 合計
		int num = 0;
		int wait = 0;
		
		int x = 0;
		for(int i = 0; i < value.length(); i ++)
		{
			x = value.length() - i;
			num = Integer.parseInt(value.substring(i, i + 1));
			if(x % 2 == 0)
			{
				wait = 1;
			}
			else
			{
				wait = 3;
			}
			sum = sum + num * wait;
		}
		
		num = sum % 10;
		if(num == 0)
		{
			return 0;
		}
		else
		{
			return 10 - num;
		}
	}
	
	/**
	 * Weights the first value across all arrays by 1 and the n-th (n≥1) by n. For [103],[33,34]
	 * that is 103+33+68=204, and 204%103=101.
	 */
	public static int calcMod103(List intArrayList)
	{
		int sum = 0;// 合計
		int wait = 0;
		int seq = -1;
		for(int i = 0; i < intArrayList.size(); i ++)
		{
			int[] intArray = (int[])intArrayList.get(i);
			for(int j = 0; j < intArray.length; j ++)
			{
				seq = seq + 1;
				if(seq == 0)
				{
					wait = 1;
				}
				else
				{
					wait = seq;
				}
				sum = sum + intArray[j] * wait;
			}
		}
		
		return sum % 103;
	}
	
}
