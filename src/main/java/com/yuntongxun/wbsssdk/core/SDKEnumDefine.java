package com.yuntongxun.wbsssdk.core;

/**
 * The package-private enums here can only be used inside the core package. SHAPE_TYPE and
 * MemberAuth are public.
 */
public class SDKEnumDefine {

    enum RoomType
    {
        Temporary,   //临时
        perpetual    //常久
    }

    enum FileType
    {
        DOC,
        PIC,
        URL,
        END
    }

    enum ShareType // 共享同步模式
    {
        NONE, //不共享
        FREE, //自由模式
        ANGLE, //角度
        TRIANGLE, //三角形
        END
    }

    enum PenType
    {
        NORMAL,
        END
    }

    /**
     * The ordinal order matters if ordinals are passed as shape codes. Inserting or reordering
     * entries would shift every later value.
     */
    public static enum SHAPE_TYPE {
        TYPE_NONE,// 橡皮
        TYPE_FREE,//自由点
        TYPE_LINE,// 直线线段
        TYPE_ANGLE,//直角
        TYPE_TRIANGLE,// 三角，2点
        TYPE_CIRCLE,// 圆形
        TYPE_ELLIPSE,// 椭圆
        TYPE_DASH_LINE,// 虚线线段
        TYPE_ARROW_MARK,//   单向箭头
        TYPE_ARROW_MARK1,//   双向箭头
        TYPE_TEXTURE,
        TYPE_FONT,   // 选择线条
        TYPE_LASER_PEN
    };

    /**
     * 角色成员发布(撤销)权限
     *
     */
    public static enum MemberAuth {

//      成员视觉库
        MemberAuth_CreateTmpRoom(0x1),                //创建临时白板房间        需UserCardnum
        /**
         * 0x3 also sets the 0x1 bit, so testing for this permission with a mask also matches
         * MemberAuth_CreateTmpRoom.
         */
        MemberAuth_CreatePermRoom(0x3),            //创建永久白板房间        需UserCardnum
        MemberAuth_DeleteTmpRoom(0x4),             // 删除临时白板房间       需UserCardnum
        MemberAuth_DeletePermentRoom(0x8),      // 删除永久白板房间        需UserCardnum
        /**
         * From here on each entry is a single bit, so permissions can be combined with OR and
         * tested with AND.
         */
        MemberAuth_Upload(0x10),                           // 上传
        MemberAuth_DownloadOrigFile(0x20),             //下载           需UserCardnum


//      文档视图
        MemberAuth_ShareDoc(0x40),                      //共享文档
        MemberAuth_Draw(0x80),                          //绘制
        MemberAuth_DeleteDraw(0x100),                  //删除自己绘制
        MemberAuth_Kick(0x200),                        //踢出白板房间
        MemberAuth_AbandonDraw(0x400),                  //放弃有画笔权
        MemberAuth_AbandonShare(0x800),                  //放弃
        MemberAuth_AbandonDelteDraw(0x1000);           //放弃有删除权限

        private int nCode;

        /**
         * nCode is the bit value sent to native code through getValue(), not the enum ordinal.
         */
        private MemberAuth(int _nCode) {
            this.nCode = _nCode;
        }

        public int getValue() {
            return nCode;
        }
    }

    /**
     * The ordinals match the changeMemberAuth permission argument: REVOKE is 0 and GRANT is 1.
     */
    public enum RoomOperateType {
        REVOKE,     //撤销权限
        GRANT     //发布权限
    }
}
