package cn.talreno.esign.tsignsdk2;

/**
 * Each scene carries an int code; TESeal.sign() compares the enum itself and not the code.
 */
public enum EnumScene
{
	//场景
	TakePhoto_HandSign(1),//拍照签
	Certification_HandSign(2),//手写认证
	Take_HandSign(3),//手写签
	QuickToSign(4);//快速签
	private int value;
	private EnumScene(int value)
	{
		this.value = value;
	}


}
