/*
 * Keeps a list that maps each view position to a model index: the slot number is the view index
 * and the BcInteger value stored there is the model index. toModelIndex reads a slot, and
 * toViewIndex searches the values. Every method that reads or changes the list locks on the list
 * object. Those locks are reentrant, so methods such as insertIndex and toModelIndexs can call
 * other locked methods while holding one.
 */
package ext.base.util;

import ext.base.core.BcInteger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * インデックスの管理を行う。<br>
 * ModelとViewのインデックスを関連づける。<br>
 */
public class BcIndexer implements Serializable, Cloneable{
	private static final long serialVersionUID = -5202755299209975018L;
	//==========================================================================
	private List<BcInteger> indexList;

//==============================================================================
	/** コンストラクタ */
	public BcIndexer(int size){
		// A positive size starts as an identity mapping, so new BcIndexer(3) maps views 0..2 to
		// models 0..2; zero or below gives an empty list.
		if((size > 0)){
			indexList = new ArrayList<BcInteger>(size);
			addIndex(size);			//追加
		}else{
			indexList = new ArrayList<BcInteger>();
		}
	}

	/** 引数なし */
	public BcIndexer(){
		indexList = new ArrayList<BcInteger>();
	}

	/** インデックスをクリアする。 */
	public void clear(){
		synchronized(indexList){
			indexList.clear();
		}
	}

	/** インデックス追加(末尾に) indexCount=追加個数  */
	public void addIndex(int indexCount){
		synchronized(indexList){			//排他を意識する処理にはかならず付ける(インデックス)
			// New model numbers continue from the current length: with 2 entries, addIndex(3)
			// appends model indices 2, 3 and 4.
			int modelIndex = indexList.size();
			for(int i = 0; i < indexCount; i++){
				BcInteger bcInteger = new BcInteger(modelIndex + i);	//一意指定の数値を登録
				indexList.add(bcInteger);
			}
		}
	}

	/** インデックス追加  */
	public void addIndex(int indexCount, int modelIndex){
		synchronized(indexList){			//排他を意識する処理にはかならず付ける(インデックス)
			// Every appended slot gets the same model index, so duplicates can appear, and
			// toViewIndex then reports only the first of them.
			for(int i = 0; i < indexCount; i++){
				BcInteger bcInteger = new BcInteger(modelIndex);	//指定の数値を登録
				indexList.add(bcInteger);
			}
		}
	}

	/** インデックス挿入  */
	public void insertIndex(int viewIndex, int modelIndex){
		synchronized(indexList){			//排他を意識する処理にはかならず付ける(インデックス)
			indexList.add(viewIndex, new BcInteger(modelIndex));
		}
	}
	/** インデックス挿入(末尾に) */
	public int insertIndex(int viewIndex){
		int modelIndex;
		synchronized(indexList){			//排他を意識する処理にはかならず付ける(インデックス)
			// The length is read under the same lock as the insert, so the new slot's model index
			// equals the list size just before it was added.
			modelIndex = indexList.size();
			insertIndex(viewIndex, modelIndex);
		}
		return modelIndex;
	}

	/** インデックスを割り当て */
	public void setIndex(int viewIndex, int modelIndex){
		synchronized(indexList){			//排他を意識する処理にはかならず付ける(インデックス)
			BcInteger lbInteger = indexList.get(viewIndex);
			lbInteger.value = modelIndex;
		}
	}

	/**
	 * インデックス削除
	 * @return 削除個数
	 */
	public int removeIndex(int index1, int index2){
		synchronized(indexList){			//排他を意識する処理にはかならず付ける(インデックス)
			// Width of the inclusive model range, returned whether or not slots holding those
			// values were found.
			int size = index2 - index1 + 1;
			int arraySize = indexList.size();
			//--- 削除処理
			int arrayIndex = -1;
			// Walks from the last slot down, so removing a slot never shifts slots still to be
			// visited. Example: [0,1,2,3,4] with removeIndex(1,2) has width 2; slots 4 and 3
			// become 2 and 1, and slots 2 and 1 are removed, leaving [0,1,2].
			for(int i = 0; i < arraySize; i++){
				arrayIndex = arraySize - i - 1;				//逆 にする
				if( toModelIndex(arrayIndex) >= index1 && toModelIndex(arrayIndex) <= index2 ){
					indexList.remove(arrayIndex);	//削除
				}else if(toModelIndex(arrayIndex) > index2){
					indexList.get(arrayIndex).value = toModelIndex(arrayIndex) - size;	//上にずらす
				}
			}
			return size;
		}
	}


	/** インデックス削除 */
	public int removeIndex(int index){
		return removeIndex(index, index);
	}

	/** ViewIndexからModelIndexへ変換*/
	public int toModelIndex(int viewIndex){
		int value;
		synchronized(indexList){			//排他を意識する処理にはかならず付ける(インデックス)
			value = indexList.get(viewIndex).value;
			return value;
		}
	}

	/** ViewIndexからModelIndexへ変換*/
	public int[] toModelIndexs(int[] viewIndex){
		int[] modelIndexs = new int[viewIndex.length];


		synchronized(indexList){
			for(int i = 0; i < viewIndex.length; i++){
				modelIndexs[i] =toModelIndex(viewIndex[i]);
			}
			return modelIndexs;
		}
	}

	/** ModelIndexからViewIndexへ変換*/
	public int toViewIndex(int modelIndex){
		synchronized(indexList){
			int viewIndex = -1;
			// Linear search that returns the first slot holding the model index, or -1 when no
			// slot holds it.
			for(int i = 0; i < indexList.size(); i++){
				if(indexList.get(i).value == modelIndex){
					viewIndex = i;
					break;
				}
			}

			return viewIndex;
		}
	}

	/** ModelIndexからViewIndexへ変換*/
	public int[] toViewIndexs(int[] modelIndexs){
		int[] viewIndex = new int[modelIndexs.length];

		synchronized(indexList){
			for(int i = 0; i < modelIndexs.length; i++){
				viewIndex[i] = toViewIndex(modelIndexs[i]);
			}

			return viewIndex;
		}
	}


	/** インデックスサイズ */
	public int getSize(){
		synchronized(indexList){			//排他を意識する処理にはかならず付ける(インデックス)
			return indexList.size();
		}
	}

	/** リスト */
	public List<BcInteger> getIndexList(){
		// Returns the live list, so changes made through it act directly on this mapping.
		return indexList;
	}

	/** リスト セッタ */
	public void setIndexList(List<BcInteger> indexList){
		this.indexList = indexList;
	}

	/** クローン */
	@Override
	public Object clone() throws CloneNotSupportedException{
		synchronized(indexList){			//排他を意識する処理にはかならず付ける(インデックス)
			// Size 0 takes the empty-list branch; each entry is then added as its clone rather
			// than as the same BcInteger object.
			BcIndexer obj = new BcIndexer(0);
			for(int i = 0; i < indexList.size(); i++){
				obj.indexList.add((BcInteger)indexList.get(i).clone());
			}
			return obj;
		}
	}

	/** 「viewIndex=modelIndex」をカンマ区切りで返す */
	@Override
	public String toString(){
        StringBuilder sb = new StringBuilder();
        // Reads without the lock; three identity slots print as 0=0,1=1,2=2.
        for (int i = 0; i < indexList.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(i + "=" + indexList.get(i).value);
        }
        return sb.toString();
	}

}
