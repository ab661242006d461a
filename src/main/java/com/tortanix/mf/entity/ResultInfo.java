/*
 * Holds one crawled post as a mutable data bean: its text and title, author and forwarded-post
 * details, brand levels, place, crawl, create and publish times, counters and analysis results. It
 * has no logic beyond storing values. Every getter returns its field unchanged, and every setter
 * overwrites exactly one field, with no validation, conversion or cross-field update. An instance
 * is filled either by the no-argument constructor followed by setters, or in one step by the
 * all-arguments constructor. After that, toString renders every field. The object has no
 * synchronization, so any instance shared between threads must be guarded by its callers.
 */
package com.tortanix.mf.entity;

import java.util.Date;
import java.util.List;

/**
 * 正文表实体类
 */
public class ResultInfo {
    //答主年龄
    private String age;
    // 答主地区
    private String area;
    // 点赞数
    private String attitudesCount;
    // attr
    private String attr;
    // 作者
    private String author;
    // 作者id
    private String authorId;
    // 作者级别
    private String authorLevel;
    // 用户昵称
    private String authornickname;
    // 丰富度
    private Integer availability;
    // 作者头像
    private String avatar;
    // 品牌名
    private String brand;
    // 品牌id
    private String brandId;
    //cate
    private String cate;
    // channel
    private String channel;
    // 城市
    private String city;
    // 收藏数
    private Long collectCount;
    // commentId
    private String commentId;
    // 评论评分
    private Integer commentScore;
    // 评论数
    private Long commentsCount;
    // 评论入口
    private String commentUrl;
    // 正文内容
    private String content;
    // 正文的有效长度
    private Integer contentLength;
    // 正文的simhash 值
    private String contentSimHash;
    // 内容标签
    private String contentTag;
    // 国家
    private String country;
    // 数据标识
    private String crawlDataFlag;
    // 爬取日期
    private Date crawlDate;
    // 爬取时间,例：yyyyMMdd
    private Long crawlDay;
    // 爬取时间,long值
    private Long crawlTime;
    // 爬取时间，例：yyyy-MM-dd HH:mm:ss
    private String crawlTimeStr;
    // createtime
    private Date createDate;
    // 创建日期，例：yyyyMMdd
    private Long createDay;
    // 创建时间
    private Long createTime;
    // 创建时间字符串
    private String createTimeStr;
    // 此条帖子在当前对象下的序列最大值
    private Integer dataCount;
    // docid
    private String docId;
    // 类型
    private String docType;
    // 下载量
    private Long downCnt;
    // egc
    private Integer egc;
    // 文章采集来源标签
    private String enSource;
    // expression
    private List expression;
    // 拓展字段
    private String extension;
    // 粉丝数
    private String fansCount;
    // 点赞数
    private Long favorCnt;
    // 文件路径
    private String filePath;
    // finalPhrase
    private String finalPhrase;
    // 一级品牌名
    private String firstListBrand;
    // 五级品牌名
    private String fiveListBrand;
    // 论坛评分
    private String forumScore;
    // 转发贴该贴点赞数
    private Long forwardAttitudesCount;
    // 转发贴作者
    private String forwardAuthor;
    // 转发贴作者头像
    private String forwardAvatar;
    // 转发贴该贴评论数
    private Long forwardCommentsCount;
    // 转发贴该贴正文
    private String forwardContent;
    // 转发贴图片列表
    private List forwardImgs;
    // 转发贴该贴数据来源
    private String forwardPostSource;
    // 转发贴发布时间的long值
    private Long forwardPubTime;
    // 转发贴数
    private Long forwardQuoteCount;
    // 转发贴url
    private String forwardUrl;
    // 转发贴用户id
    private String forwardUserId;
    // 转发贴用户类型
    private Integer forwardUserType;
    // 转发贴用户url
    private String forwardUserUrl;
    // 四级品牌名
    private String fourListBrand;
    // 朋友数
    private String friendsCount;
    // getsource
    private String getSource;
    // 话题标签
    private List hashTag;
    // 高亮正文分析词
    private List hlKeywords;
    // 印象
    private String impression;
    // 下载标签
    private String isDownload;
    // 是否为大V
    private Integer isVip;
    // 正文语言
    private String language;
    // lastmodifiedtime
    private Long lastModifiedTime;
    // 通用品牌名
    private String listBrand;
    // 行政区划
    private String location;
    // 最低价
    private Double nomorprice;
    // opinions
    private List opinions;
    // originalPhrase
    private String originalPhrase;
    // other_source
    private String otherSourceJson;
    // 页面评论数
    private Long pageCommentCount;
    // page_transpond_count
    private Long pageTranspondCount;
    // 网页类型
    private String pageType;
    // PGC(Professional Generated Content)专业生产内容
    private Integer pgc;
    // 图片链接
    private List pictureList;
    // 地名
    private List places;
    // 帖子数
    private String postCount;
    // 数据发布ID
    private String postId;
    // 正文来源
    private String postSource;
    // 价格
    private Double price;
    // primary
    private Integer primary;
    // 产品参数
    private String productParameter;
    // 项目名
    private String projectName;
    // 促销信息
    private String promotionInfo;
    // 省份
    private String province;
    // 发布时间
    private Date pubDate;
    // 发布时间，例：yyyyMMdd
    private Long pubDay;
    // 发布时间
    private Long pubTime;
    // 发布时间字符串
    private String pubTimeStr;
    // quote_count
    private Long quoteCount;
    // read_count
    private Long readCount;
    // 分辨率
    private String resolution;
    // 二级品牌名
    private String secondListBrand;
    // 性别
    private String sex;
    // 签名
    private String sign;
    // 站点id
    private String siteId;
    // sku属性
    private String skuProperties;
    // small_imgs
    private List smallImgs;
    // 情感获取方式
    private String source;
    // 简介
    private String sysAbstract;
    // 语义分析关键词
    private String sysKeywords;
    // 语义情感获取
    private Double sysSentiment;
    // 三级品牌名
    private String threeListBrand;
    // 缩略图网络路径
    private String thumbnails;
    // 帖子标题
    private String title;
    // 标题的有效长度
    private Integer titleLength;
    // 标题的simhash
    private String titleSimHash;
    // 翻译后正文内容
    private String translateContent;
    // 翻译后正文标题
    private String translateTitle;
    // ugc
    private Integer ugc;
    // 当前网页网址
    private String url;
    // urlHash
    private String urlHash;
    // 用户类型
    private Integer userType;
    // 用户url
    private String userUrl;
    // 视频时间
    private String videoTime;
    // 视频网络路径
    private String videoUrl;
    // 浏览量
    private Long viewCnt;

    /**
     * 无参构造
     */
    public ResultInfo() {}

    /**
     * 有参构造
     */
    public ResultInfo(String age, String area, String attitudesCount, String attr, String author, String authorId, String authorLevel, String authornickname, Integer availability, String avatar, String brand, String brandId, String cate, String channel, String city, Long collectCount, String commentId, Integer commentScore, Long commentsCount, String commentUrl, String content, Integer contentLength, String contentSimHash, String contentTag, String country, String crawlDataFlag, Date crawlDate, Long crawlDay, Long crawlTime, String crawlTimeStr, Date createDate, Long createDay, Long createTime, String createTimeStr, Integer dataCount, String docId, String docType, Long downCnt, Integer egc, String enSource, List expression, String extension, String fansCount, Long favorCnt, String filePath, String finalPhrase, String firstListBrand, String fiveListBrand, String forumScore, Long forwardAttitudesCount, String forwardAuthor, String forwardAvatar, Long forwardCommentsCount, String forwardContent, List forwardImgs, String forwardPostSource, Long forwardPubTime, Long forwardQuoteCount, String forwardUrl, String forwardUserId, Integer forwardUserType, String forwardUserUrl, String fourListBrand, String friendsCount, String getSource, List hashTag, List hlKeywords, String impression, String isDownload, Integer isVip, String language, Long lastModifiedTime, String listBrand, String location, Double nomorprice, List opinions, String originalPhrase, String otherSourceJson, Long pageCommentCount, Long pageTranspondCount, String pageType, Integer pgc, List pictureList, List places, String postCount, String postId, String postSource, Double price, Integer primary, String productParameter, String projectName, String promotionInfo, String province, Date pubDate, Long pubDay, Long pubTime, String pubTimeStr, Long quoteCount, Long readCount, String resolution, String secondListBrand, String sex, String sign, String siteId, String skuProperties, List smallImgs, String source, String sysAbstract, String sysKeywords, Double sysSentiment, String threeListBrand, String thumbnails, String title, Integer titleLength, String titleSimHash, String translateContent, String translateTitle, Integer ugc, String url, String urlHash, Integer userType, String userUrl, String videoTime, String videoUrl, Long viewCnt) {
        // The all-arguments constructor binds its parameters purely by position, in the same order
        // as the field declarations. Adjacent parameters of the same type, such as the String run
        // age, area, attitudesCount, attr or the Long run crawlDay, crawlTime, can be swapped by a
        // caller without any compile error. Keep the field order, this parameter list and these
        // assignments aligned whenever a field is added or removed.
        this.age = age;
        this.area = area;
        this.attitudesCount = attitudesCount;
        this.attr = attr;
        this.author = author;
        this.authorId = authorId;
        this.authorLevel = authorLevel;
        this.authornickname = authornickname;
        // Wrapper types such as Integer are stored as given, so null stays null here. Any caller
        // that unboxes availability into an int will throw NullPointerException when it was never
        // supplied.
        this.availability = availability;
        this.avatar = avatar;
        this.brand = brand;
        this.brandId = brandId;
        this.cate = cate;
        this.channel = channel;
        this.city = city;
        // Counter fields like collectCount are Long rather than long. An omitted count is
        // therefore null, not 0, and code that sums counters must handle that case.
        this.collectCount = collectCount;
        this.commentId = commentId;
        this.commentScore = commentScore;
        this.commentsCount = commentsCount;
        this.commentUrl = commentUrl;
        this.content = content;
        this.contentLength = contentLength;
        this.contentSimHash = contentSimHash;
        this.contentTag = contentTag;
        this.country = country;
        this.crawlDataFlag = crawlDataFlag;
        // The Date reference is kept as passed in, not copied. If the caller later changes that
        // Date with setTime, crawlDate in this object changes too.
        this.crawlDate = crawlDate;
        this.crawlDay = crawlDay;
        this.crawlTime = crawlTime;
        this.crawlTimeStr = crawlTimeStr;
        this.createDate = createDate;
        this.createDay = createDay;
        this.createTime = createTime;
        this.createTimeStr = createTimeStr;
        this.dataCount = dataCount;
        this.docId = docId;
        this.docType = docType;
        this.downCnt = downCnt;
        this.egc = egc;
        this.enSource = enSource;
        // Raw List fields keep the caller's list object itself. Adding to or clearing the original
        // list afterwards is visible through getExpression, and the element type is not checked at
        // compile time.
        this.expression = expression;
        this.extension = extension;
        this.fansCount = fansCount;
        this.favorCnt = favorCnt;
        this.filePath = filePath;
        this.finalPhrase = finalPhrase;
        this.firstListBrand = firstListBrand;
        this.fiveListBrand = fiveListBrand;
        this.forumScore = forumScore;
        this.forwardAttitudesCount = forwardAttitudesCount;
        this.forwardAuthor = forwardAuthor;
        this.forwardAvatar = forwardAvatar;
        this.forwardCommentsCount = forwardCommentsCount;
        this.forwardContent = forwardContent;
        // forwardImgs follows the same rule as the other raw lists: this object and the caller
        // share one list.
        this.forwardImgs = forwardImgs;
        this.forwardPostSource = forwardPostSource;
        this.forwardPubTime = forwardPubTime;
        this.forwardQuoteCount = forwardQuoteCount;
        this.forwardUrl = forwardUrl;
        this.forwardUserId = forwardUserId;
        this.forwardUserType = forwardUserType;
        this.forwardUserUrl = forwardUserUrl;
        this.fourListBrand = fourListBrand;
        this.friendsCount = friendsCount;
        this.getSource = getSource;
        this.hashTag = hashTag;
        this.hlKeywords = hlKeywords;
        this.impression = impression;
        this.isDownload = isDownload;
        this.isVip = isVip;
        this.language = language;
        this.lastModifiedTime = lastModifiedTime;
        this.listBrand = listBrand;
        this.location = location;
        // nomorprice and price are Double, so binary floating-point rounding applies. For example,
        // 0.1 + 0.2 yields 0.30000000000000004, which matters if these values are summed or
        // compared for equality.
        this.nomorprice = nomorprice;
        this.opinions = opinions;
        this.originalPhrase = originalPhrase;
        this.otherSourceJson = otherSourceJson;
        this.pageCommentCount = pageCommentCount;
        this.pageTranspondCount = pageTranspondCount;
        this.pageType = pageType;
        this.pgc = pgc;
        // pictureList, places and smallImgs are also stored by reference without copying or
        // emptiness checks. An empty list and null are kept as distinct states.
        this.pictureList = pictureList;
        this.places = places;
        this.postCount = postCount;
        this.postId = postId;
        this.postSource = postSource;
        this.price = price;
        this.primary = primary;
        this.productParameter = productParameter;
        this.projectName = projectName;
        this.promotionInfo = promotionInfo;
        this.province = province;
        // pubDate, pubDay, pubTime and pubTimeStr are set independently from separate arguments.
        // Nothing here checks that they describe the same instant.
        this.pubDate = pubDate;
        this.pubDay = pubDay;
        this.pubTime = pubTime;
        this.pubTimeStr = pubTimeStr;
        this.quoteCount = quoteCount;
        this.readCount = readCount;
        this.resolution = resolution;
        this.secondListBrand = secondListBrand;
        this.sex = sex;
        this.sign = sign;
        this.siteId = siteId;
        this.skuProperties = skuProperties;
        this.smallImgs = smallImgs;
        this.source = source;
        this.sysAbstract = sysAbstract;
        this.sysKeywords = sysKeywords;
        this.sysSentiment = sysSentiment;
        this.threeListBrand = threeListBrand;
        this.thumbnails = thumbnails;
        this.title = title;
        this.titleLength = titleLength;
        this.titleSimHash = titleSimHash;
        this.translateContent = translateContent;
        this.translateTitle = translateTitle;
        this.ugc = ugc;
        this.url = url;
        this.urlHash = urlHash;
        this.userType = userType;
        this.userUrl = userUrl;
        this.videoTime = videoTime;
        this.videoUrl = videoUrl;
        // The constructor ends after plain assignments. No field is defaulted, derived from
        // another or checked, so every argument passed as null stays null.
        this.viewCnt = viewCnt;
    }

    /**
     * Overrides Object.toString so that logs show field values instead of the class name and hash
     * code. equals and hashCode are not overridden, so two instances holding identical values are
     * still unequal, and each keeps its own identity-based hash in sets and maps.
     */
    @Override
    public String toString() {
        // The output is built by string concatenation. String fields are wrapped in single quotes,
        // while numbers, Dates and Lists are appended bare through their own toString. A null
        // field prints as null; for a String it appears as 'null' inside quotes, which looks the
        // same as the literal text null. For example, age "30" with area null starts the output as
        // ResultInfo{age='30', area='null'. Dates print in the JVM default time zone. Full content
        // and forwardContent are included, so the result can be very long.
        return "ResultInfo{" +
                "age='" + age + '\'' +
                ", area='" + area + '\'' +
                ", attitudesCount='" + attitudesCount + '\'' +
                ", attr='" + attr + '\'' +
                ", author='" + author + '\'' +
                ", authorId='" + authorId + '\'' +
                ", authorLevel='" + authorLevel + '\'' +
                ", authornickname='" + authornickname + '\'' +
                ", availability=" + availability +
                ", avatar='" + avatar + '\'' +
                ", brand='" + brand + '\'' +
                ", brandId='" + brandId + '\'' +
                ", cate='" + cate + '\'' +
                ", channel='" + channel + '\'' +
                ", city='" + city + '\'' +
                ", collectCount=" + collectCount +
                ", commentId='" + commentId + '\'' +
                ", commentScore=" + commentScore +
                ", commentsCount=" + commentsCount +
                ", commentUrl='" + commentUrl + '\'' +
                ", content='" + content + '\'' +
                ", contentLength=" + contentLength +
                ", contentSimHash='" + contentSimHash + '\'' +
                ", contentTag='" + contentTag + '\'' +
                ", country='" + country + '\'' +
                ", crawlDataFlag='" + crawlDataFlag + '\'' +
                ", crawlDate=" + crawlDate +
                ", crawlDay=" + crawlDay +
                ", crawlTime=" + crawlTime +
                ", crawlTimeStr='" + crawlTimeStr + '\'' +
                ", createDate=" + createDate +
                ", createDay=" + createDay +
                ", createTime=" + createTime +
                ", createTimeStr='" + createTimeStr + '\'' +
                ", dataCount=" + dataCount +
                ", docId='" + docId + '\'' +
                ", docType='" + docType + '\'' +
                ", downCnt=" + downCnt +
                ", egc=" + egc +
                ", enSource='" + enSource + '\'' +
                ", expression=" + expression +
                ", extension='" + extension + '\'' +
                ", fansCount='" + fansCount + '\'' +
                ", favorCnt=" + favorCnt +
                ", filePath='" + filePath + '\'' +
                ", finalPhrase='" + finalPhrase + '\'' +
                ", firstListBrand='" + firstListBrand + '\'' +
                ", fiveListBrand='" + fiveListBrand + '\'' +
                ", forumScore='" + forumScore + '\'' +
                ", forwardAttitudesCount=" + forwardAttitudesCount +
                ", forwardAuthor='" + forwardAuthor + '\'' +
                ", forwardAvatar='" + forwardAvatar + '\'' +
                ", forwardCommentsCount=" + forwardCommentsCount +
                ", forwardContent='" + forwardContent + '\'' +
                ", forwardImgs=" + forwardImgs +
                ", forwardPostSource='" + forwardPostSource + '\'' +
                ", forwardPubTime=" + forwardPubTime +
                ", forwardQuoteCount=" + forwardQuoteCount +
                ", forwardUrl='" + forwardUrl + '\'' +
                ", forwardUserId='" + forwardUserId + '\'' +
                ", forwardUserType=" + forwardUserType +
                ", forwardUserUrl='" + forwardUserUrl + '\'' +
                ", fourListBrand='" + fourListBrand + '\'' +
                ", friendsCount='" + friendsCount + '\'' +
                ", getSource='" + getSource + '\'' +
                ", hashTag=" + hashTag +
                ", hlKeywords=" + hlKeywords +
                ", impression='" + impression + '\'' +
                ", isDownload='" + isDownload + '\'' +
                ", isVip=" + isVip +
                ", language='" + language + '\'' +
                ", lastModifiedTime=" + lastModifiedTime +
                ", listBrand='" + listBrand + '\'' +
                ", location='" + location + '\'' +
                ", nomorprice=" + nomorprice +
                ", opinions=" + opinions +
                ", originalPhrase='" + originalPhrase + '\'' +
                ", otherSourceJson='" + otherSourceJson + '\'' +
                ", pageCommentCount=" + pageCommentCount +
                ", pageTranspondCount=" + pageTranspondCount +
                ", pageType='" + pageType + '\'' +
                ", pgc=" + pgc +
                ", pictureList=" + pictureList +
                ", places=" + places +
                ", postCount='" + postCount + '\'' +
                ", postId='" + postId + '\'' +
                ", postSource='" + postSource + '\'' +
                ", price=" + price +
                ", primary=" + primary +
                ", productParameter='" + productParameter + '\'' +
                ", projectName='" + projectName + '\'' +
                ", promotionInfo='" + promotionInfo + '\'' +
                ", province='" + province + '\'' +
                ", pubDate=" + pubDate +
                ", pubDay=" + pubDay +
                ", pubTime=" + pubTime +
                ", pubTimeStr='" + pubTimeStr + '\'' +
                ", quoteCount=" + quoteCount +
                ", readCount=" + readCount +
                ", resolution='" + resolution + '\'' +
                ", secondListBrand='" + secondListBrand + '\'' +
                ", sex='" + sex + '\'' +
                ", sign='" + sign + '\'' +
                ", siteId='" + siteId + '\'' +
                ", skuProperties='" + skuProperties + '\'' +
                ", smallImgs=" + smallImgs +
                ", source='" + source + '\'' +
                ", sysAbstract='" + sysAbstract + '\'' +
                ", sysKeywords='" + sysKeywords + '\'' +
                ", sysSentiment=" + sysSentiment +
                ", threeListBrand='" + threeListBrand + '\'' +
                ", thumbnails='" + thumbnails + '\'' +
                ", title='" + title + '\'' +
                ", titleLength=" + titleLength +
                ", titleSimHash='" + titleSimHash + '\'' +
                ", translateContent='" + translateContent + '\'' +
                ", translateTitle='" + translateTitle + '\'' +
                ", ugc=" + ugc +
                ", url='" + url + '\'' +
                ", urlHash='" + urlHash + '\'' +
                ", userType=" + userType +
                ", userUrl='" + userUrl + '\'' +
                ", videoTime='" + videoTime + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", viewCnt=" + viewCnt +
                '}';
    }

    /**
     * get、set方法
     */
    public String getAge() {
        // Getters hand back the stored value directly, with no default substitution. A field never
        // set returns null.
        return age;
    }

    public void setAge(String age) {
        // Setters replace the field unconditionally. Passing null clears it, and no other field is
        // touched.
        this.age = age;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAttitudesCount() {
        // attitudesCount is held as a String, unlike the Long counters elsewhere. Numeric
        // comparison or arithmetic needs parsing by the caller, which fails on non-numeric text.
        return attitudesCount;
    }

    public void setAttitudesCount(String attitudesCount) {
        this.attitudesCount = attitudesCount;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorLevel() {
        return authorLevel;
    }

    public void setAuthorLevel(String authorLevel) {
        this.authorLevel = authorLevel;
    }

    public String getAuthornickname() {
        return authornickname;
    }

    public void setAuthornickname(String authornickname) {
        this.authornickname = authornickname;
    }

    public Integer getAvailability() {
        // Returns the Integer as stored. Callers comparing with == on Integer objects compare
        // references, not values, outside the small cached range (-128 to 127), so equals or
        // intValue is needed.
        return availability;
    }

    public void setAvailability(Integer availability) {
        this.availability = availability;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Long getCollectCount() {
        // Returns null, not zero, when no collect count was set.
        return collectCount;
    }

    public void setCollectCount(Long collectCount) {
        this.collectCount = collectCount;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public Integer getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(Integer commentScore) {
        this.commentScore = commentScore;
    }

    public Long getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(Long commentsCount) {
        this.commentsCount = commentsCount;
    }

    public String getCommentUrl() {
        return commentUrl;
    }

    public void setCommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getContentLength() {
        // contentLength is an independent field. Changing content through setContent does not
        // recompute it, so callers updating the text must set both.
        return contentLength;
    }

    public void setContentLength(Integer contentLength) {
        this.contentLength = contentLength;
    }

    public String getContentSimHash() {
        // contentSimHash is stored as text and is not recalculated when content changes. Any code
        // comparing hashes for near-duplicate checks relies on callers keeping the two in step.
        return contentSimHash;
    }

    public void setContentSimHash(String contentSimHash) {
        this.contentSimHash = contentSimHash;
    }

    public String getContentTag() {
        return contentTag;
    }

    public void setContentTag(String contentTag) {
        this.contentTag = contentTag;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCrawlDataFlag() {
        return crawlDataFlag;
    }

    public void setCrawlDataFlag(String crawlDataFlag) {
        this.crawlDataFlag = crawlDataFlag;
    }

    public Date getCrawlDate() {
        // Returns the same Date object held internally. Mutating the returned Date alters this
        // record.
        return crawlDate;
    }

    public void setCrawlDate(Date crawlDate) {
        // Stores the given Date by reference, so later changes to that Date by the caller alter
        // this record as well.
        this.crawlDate = crawlDate;
    }

    public Long getCrawlDay() {
        return crawlDay;
    }

    public void setCrawlDay(Long crawlDay) {
        // crawlDay is a Long, so a yyyyMMdd value stays an eight-digit number, with no separators.
        // Nothing here ties it to crawlDate or crawlTime.
        this.crawlDay = crawlDay;
    }

    public Long getCrawlTime() {
        return crawlTime;
    }

    public void setCrawlTime(Long crawlTime) {
        // crawlTime is a raw Long. Its unit is not enforced, and setting it does not update
        // crawlDate, crawlDay or crawlTimeStr.
        this.crawlTime = crawlTime;
    }

    public String getCrawlTimeStr() {
        return crawlTimeStr;
    }

    public void setCrawlTimeStr(String crawlTimeStr) {
        // crawlTimeStr is free text. Its yyyy-MM-dd HH:mm:ss layout is not parsed or checked when
        // set.
        this.crawlTimeStr = crawlTimeStr;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Long getCreateDay() {
        return createDay;
    }

    public void setCreateDay(Long createDay) {
        this.createDay = createDay;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public Integer getDataCount() {
        // dataCount is an Integer stored as given. No range check is made, so zero, negative
        // values or null are all accepted.
        return dataCount;
    }

    public void setDataCount(Integer dataCount) {
        this.dataCount = dataCount;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public Long getDownCnt() {
        return downCnt;
    }

    public void setDownCnt(Long downCnt) {
        this.downCnt = downCnt;
    }

    public Integer getEgc() {
        return egc;
    }

    public void setEgc(Integer egc) {
        this.egc = egc;
    }

    public String getEnSource() {
        return enSource;
    }

    public void setEnSource(String enSource) {
        this.enSource = enSource;
    }

    public List getExpression() {
        // The raw List type means elements come back as Object. Callers must cast each element and
        // will get ClassCastException if the list holds another type.
        return expression;
    }

    public void setExpression(List expression) {
        // Keeps the passed list itself, so the caller and this object share it from here on.
        this.expression = expression;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getFansCount() {
        // fansCount, like friendsCount and postCount, is a String, so numeric sorting on it would
        // be lexical. For example, "9" sorts after "10".
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public Long getFavorCnt() {
        // favorCnt is a nullable Long. Unboxing it into a long when unset throws
        // NullPointerException.
        return favorCnt;
    }

    public void setFavorCnt(Long favorCnt) {
        this.favorCnt = favorCnt;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFinalPhrase() {
        return finalPhrase;
    }

    public void setFinalPhrase(String finalPhrase) {
        this.finalPhrase = finalPhrase;
    }

    public String getFirstListBrand() {
        return firstListBrand;
    }

    public void setFirstListBrand(String firstListBrand) {
        this.firstListBrand = firstListBrand;
    }

    public String getFiveListBrand() {
        return fiveListBrand;
    }

    public void setFiveListBrand(String fiveListBrand) {
        this.fiveListBrand = fiveListBrand;
    }

    public String getForumScore() {
        return forumScore;
    }

    public void setForumScore(String forumScore) {
        this.forumScore = forumScore;
    }

    public Long getForwardAttitudesCount() {
        return forwardAttitudesCount;
    }

    public void setForwardAttitudesCount(Long forwardAttitudesCount) {
        this.forwardAttitudesCount = forwardAttitudesCount;
    }

    public String getForwardAuthor() {
        return forwardAuthor;
    }

    public void setForwardAuthor(String forwardAuthor) {
        this.forwardAuthor = forwardAuthor;
    }

    public String getForwardAvatar() {
        return forwardAvatar;
    }

    public void setForwardAvatar(String forwardAvatar) {
        this.forwardAvatar = forwardAvatar;
    }

    public Long getForwardCommentsCount() {
        return forwardCommentsCount;
    }

    public void setForwardCommentsCount(Long forwardCommentsCount) {
        this.forwardCommentsCount = forwardCommentsCount;
    }

    public String getForwardContent() {
        return forwardContent;
    }

    public void setForwardContent(String forwardContent) {
        this.forwardContent = forwardContent;
    }

    public List getForwardImgs() {
        // Returns the shared forwardImgs list, or null if none was set. Check for null before
        // iterating.
        return forwardImgs;
    }

    public void setForwardImgs(List forwardImgs) {
        this.forwardImgs = forwardImgs;
    }

    public String getForwardPostSource() {
        return forwardPostSource;
    }

    public void setForwardPostSource(String forwardPostSource) {
        this.forwardPostSource = forwardPostSource;
    }

    public Long getForwardPubTime() {
        // forwardPubTime is kept apart from pubTime. Setting one never changes the other.
        return forwardPubTime;
    }

    public void setForwardPubTime(Long forwardPubTime) {
        this.forwardPubTime = forwardPubTime;
    }

    public Long getForwardQuoteCount() {
        return forwardQuoteCount;
    }

    public void setForwardQuoteCount(Long forwardQuoteCount) {
        this.forwardQuoteCount = forwardQuoteCount;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public String getForwardUserId() {
        return forwardUserId;
    }

    public void setForwardUserId(String forwardUserId) {
        this.forwardUserId = forwardUserId;
    }

    public Integer getForwardUserType() {
        return forwardUserType;
    }

    public void setForwardUserType(Integer forwardUserType) {
        this.forwardUserType = forwardUserType;
    }

    public String getForwardUserUrl() {
        return forwardUserUrl;
    }

    public void setForwardUserUrl(String forwardUserUrl) {
        this.forwardUserUrl = forwardUserUrl;
    }

    public String getFourListBrand() {
        return fourListBrand;
    }

    public void setFourListBrand(String fourListBrand) {
        this.fourListBrand = fourListBrand;
    }

    public String getFriendsCount() {
        return friendsCount;
    }

    public void setFriendsCount(String friendsCount) {
        this.friendsCount = friendsCount;
    }

    public String getGetSource() {
        return getSource;
    }

    public void setGetSource(String getSource) {
        this.getSource = getSource;
    }

    public List getHashTag() {
        // hashTag is returned by reference. Modifying the returned list modifies this record's
        // tags.
        return hashTag;
    }

    public void setHashTag(List hashTag) {
        this.hashTag = hashTag;
    }

    public List getHlKeywords() {
        return hlKeywords;
    }

    public void setHlKeywords(List hlKeywords) {
        this.hlKeywords = hlKeywords;
    }

    public String getImpression() {
        return impression;
    }

    public void setImpression(String impression) {
        this.impression = impression;
    }

    public String getIsDownload() {
        // isDownload is a String while isVip is an Integer. Each is returned exactly as stored,
        // with no boolean conversion.
        return isDownload;
    }

    public void setIsDownload(String isDownload) {
        this.isDownload = isDownload;
    }

    public Integer getIsVip() {
        // isVip is an Integer. null, 0 and other values are all accepted, and interpreting them is
        // left to the caller.
        return isVip;
    }

    public void setIsVip(Integer isVip) {
        this.isVip = isVip;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getListBrand() {
        return listBrand;
    }

    public void setListBrand(String listBrand) {
        this.listBrand = listBrand;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Double getNomorprice() {
        // Returns the Double as stored, possibly null. Unboxing into a double throws
        // NullPointerException when it is unset.
        return nomorprice;
    }

    public void setNomorprice(Double nomorprice) {
        this.nomorprice = nomorprice;
    }

    public List getOpinions() {
        return opinions;
    }

    public void setOpinions(List opinions) {
        this.opinions = opinions;
    }

    public String getOriginalPhrase() {
        return originalPhrase;
    }

    public void setOriginalPhrase(String originalPhrase) {
        this.originalPhrase = originalPhrase;
    }

    public String getOtherSourceJson() {
        return otherSourceJson;
    }

    public void setOtherSourceJson(String otherSourceJson) {
        this.otherSourceJson = otherSourceJson;
    }

    public Long getPageCommentCount() {
        return pageCommentCount;
    }

    public void setPageCommentCount(Long pageCommentCount) {
        this.pageCommentCount = pageCommentCount;
    }

    public Long getPageTranspondCount() {
        return pageTranspondCount;
    }

    public void setPageTranspondCount(Long pageTranspondCount) {
        this.pageTranspondCount = pageTranspondCount;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public Integer getPgc() {
        return pgc;
    }

    public void setPgc(Integer pgc) {
        this.pgc = pgc;
    }

    public List getPictureList() {
        return pictureList;
    }

    public void setPictureList(List pictureList) {
        this.pictureList = pictureList;
    }

    public List getPlaces() {
        return places;
    }

    public void setPlaces(List places) {
        this.places = places;
    }

    public String getPostCount() {
        return postCount;
    }

    public void setPostCount(String postCount) {
        this.postCount = postCount;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostSource() {
        return postSource;
    }

    public void setPostSource(String postSource) {
        this.postSource = postSource;
    }

    public Double getPrice() {
        // price is separate from nomorprice. No check ensures either is non-negative or that one
        // is not above the other.
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getPrimary() {
        // primary is a nullable Integer, returned without any default.
        return primary;
    }

    public void setPrimary(Integer primary) {
        this.primary = primary;
    }

    public String getProductParameter() {
        return productParameter;
    }

    public void setProductParameter(String productParameter) {
        this.productParameter = productParameter;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getPromotionInfo() {
        return promotionInfo;
    }

    public void setPromotionInfo(String promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public Date getPubDate() {
        // Returns the internal publish Date by reference, so the caller can alter it.
        return pubDate;
    }

    public void setPubDate(Date pubDate) {
        this.pubDate = pubDate;
    }

    public Long getPubDay() {
        return pubDay;
    }

    public void setPubDay(Long pubDay) {
        // pubDay stays a Long, independent of pubDate and pubTime.
        this.pubDay = pubDay;
    }

    public Long getPubTime() {
        return pubTime;
    }

    public void setPubTime(Long pubTime) {
        // pubTime is a raw Long, stored without any unit or range check.
        this.pubTime = pubTime;
    }

    public String getPubTimeStr() {
        return pubTimeStr;
    }

    public void setPubTimeStr(String pubTimeStr) {
        this.pubTimeStr = pubTimeStr;
    }

    public Long getQuoteCount() {
        return quoteCount;
    }

    public void setQuoteCount(Long quoteCount) {
        this.quoteCount = quoteCount;
    }

    public Long getReadCount() {
        return readCount;
    }

    public void setReadCount(Long readCount) {
        this.readCount = readCount;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getSecondListBrand() {
        return secondListBrand;
    }

    public void setSecondListBrand(String secondListBrand) {
        this.secondListBrand = secondListBrand;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSkuProperties() {
        return skuProperties;
    }

    public void setSkuProperties(String skuProperties) {
        this.skuProperties = skuProperties;
    }

    public List getSmallImgs() {
        return smallImgs;
    }

    public void setSmallImgs(List smallImgs) {
        this.smallImgs = smallImgs;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSysAbstract() {
        return sysAbstract;
    }

    public void setSysAbstract(String sysAbstract) {
        this.sysAbstract = sysAbstract;
    }

    public String getSysKeywords() {
        return sysKeywords;
    }

    public void setSysKeywords(String sysKeywords) {
        this.sysKeywords = sysKeywords;
    }

    public Double getSysSentiment() {
        // sysSentiment is a nullable Double. No range is enforced on values stored through the
        // setter.
        return sysSentiment;
    }

    public void setSysSentiment(Double sysSentiment) {
        this.sysSentiment = sysSentiment;
    }

    public String getThreeListBrand() {
        return threeListBrand;
    }

    public void setThreeListBrand(String threeListBrand) {
        this.threeListBrand = threeListBrand;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getTitleLength() {
        // titleLength is not derived from title. setTitle leaves it unchanged, so both must be set
        // together.
        return titleLength;
    }

    public void setTitleLength(Integer titleLength) {
        this.titleLength = titleLength;
    }

    public String getTitleSimHash() {
        return titleSimHash;
    }

    public void setTitleSimHash(String titleSimHash) {
        this.titleSimHash = titleSimHash;
    }

    public String getTranslateContent() {
        return translateContent;
    }

    public void setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
    }

    public String getTranslateTitle() {
        return translateTitle;
    }

    public void setTranslateTitle(String translateTitle) {
        this.translateTitle = translateTitle;
    }

    public Integer getUgc() {
        return ugc;
    }

    public void setUgc(Integer ugc) {
        this.ugc = ugc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlHash() {
        // urlHash is not computed from url. Changing url through setUrl leaves the old urlHash in
        // place unless it is reset too.
        return urlHash;
    }

    public void setUrlHash(String urlHash) {
        this.urlHash = urlHash;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Long getViewCnt() {
        return viewCnt;
    }

    public void setViewCnt(Long viewCnt) {
        // As with every setter in this class, this stores the value with no side effects, so
        // viewCnt may be null or negative.
        this.viewCnt = viewCnt;
    }
}
