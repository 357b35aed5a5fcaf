/*
 * Holds the program's user-visible texts as public static fields, filled once in one of two
 * languages when the class is first initialized. The static block asks the platform locale for its
 * language code and calls either setEnglish or setJapanese. Each of these assigns every text
 * field, so no field is left null whichever branch ran. Other classes read the fields directly;
 * for example, IAppliVideoEditor passes error and cannotOpenFile to the view when no clip path is
 * given. Several texts carry angle-bracket slots, such as <KB> in English or <x> in Japanese,
 * inside their wording.
 */
package unnamed;

import com.motorola.locale.Locale;

/**
 * Contains strings text.
 */
public final class Strings {

	/**
	 * Language code of the loaded texts. The initializer sets en, and the setter chosen by the
	 * static block writes en or ja again, so it always matches the texts in use.
	 */
	public static String language = "en";

	// buttons labels
	public static String cancel;
	public static String ok;
	public static String saveAs;
	public static String select;
	/**
	 * IAppliVideoEditor.resume puts this on the left soft label when it resumes playback.
	 */
	public static String pause;
	public static String complete;
	public static String save;
	public static String yes;
	public static String no;
	public static String selectStartPoint;
	public static String selectEndPoint;
	public static String selectFrameForExtraction;
	public static String pleaseWait;
	public static String operationFailed;

	// ticker labels
	public static String videoTrack;
	public static String audioTrack;
	public static String tickerTrack;

	// menu entries
	public static String extractClip;
	public static String extractStill;
	public static String compress;
	public static String deleteTrack;
	public static String recordAudio;
	/**
	 * Private, like cannotPerform and view, so it is assigned by both setters but can be read only
	 * inside this class.
	 */
	private static String setPreview;
	public static String usePointTo;
	public static String extractClipUpToPoint;
	public static String extractClipAfterPoint;
	public static String extractClipBetweenPoints;
	public static String replaceExistingFile;
	public static String saveAsNewFile;
	public static String saveFile;
	public static String savingFile;
	public static String applyingEdit;
	public static String processingFile;
	public static String savingPreview;
	public static String saveFrameAsImageQuestion;
	public static String selectCompressionSize;
	public static String mailSmall;
	public static String mailLarge;
	public static String selectTrackToDelete;
	/**
	 * <Num> marks where the size in KB goes; the Japanese text keeps the same <Num> token.
	 */
	public static String newFileSizeNotice;
	public static String saveFileQuestion; // "Save file?";
	public static String recordNewTrack; // "Record new track"
	public static String useExistingAudio;
	/**
	 * The <filename> token appears in both languages: mid-sentence in English, at the very start
	 * in Japanese.
	 */
	public static String applyAsAudioTrack; // "Apply <filename> as audio
	// track?"
	public static String applyImagePreview;
	public static String createPreviewImageUsing; // "Create preview image
	// using:"
	public static String stillFrameExtraction; // "Still frame extraction"
	public static String imageFile; // "Image file"
	public static String savePreviewImageQuestion; // "Save selected frame as
	// preview image?"
	public static String recordWarning;
	public static String recordNewTrackQuestion;
	public static String recording;
	public static String selectedClipNotice; // "Selected video clip will be
	// <SEC> sec, around <KB> KB; do you want to:"
	public static String selectAudioSource; // "Select source for new audio
	// track:"
	public static String fileTooLargeToMail;

	// errors
	public static String error;
	private static String cannotPerform;
	/**
	 * Shown together with error by IAppliVideoEditor.start when no clip path was passed in, just
	 * before the application exits.
	 */
	public static String cannotOpenFile;
	public static String performing;
	public static String saveAsTitle;
	public static String fileName;
	public static String storageLocation;
	public static String phone;
	public static String microSd;
	public static String invalidName;
	public static String invalidCharsNotice;
	public static String kb;

	public static String returnLabel;
	/**
	 * The English slot is spelled <sec> in lower case, unlike the <SEC> of selectedClipNotice, so
	 * a case-sensitive search for <SEC> does not find it here.
	 */
	public static String newClipNotice; // "New video clip will be <sec> sec,
	// around <KB> KB; do you want to:";
	public static String preloadedSounds;
	public static String extractMailSmallAfterPoint;

	public static String extractMailLargeAfterPoint;
	private static String view;
	public static String fileExistsReplace;

	public static String saveOverOriginal;
	public static String notEnoughResources;
	/**
	 * IAppliVideoEditor.resume shows this as the title when it finds operation 3 with previous
	 * mode 1.
	 */
	public static String pressToStart;
	public static String clipExtraction;
	public static String imageExtraction;
	public static String compression;
	public static String trackRemoval;
	public static String audioDubbing;
	public static String warning;
	public static String errorEncountered; // "Error encountered. Please try last
	// operation again."
	public static String saveCancel;
	public static String editingNotSavedQuestion;
	public static String microSdRemoved;
	public static String exiting;
	/**
	 * Minute-and-second variant of selectedClipNotice, with <MIN>, <SEC> and <KB> slots in that
	 * order; the Japanese version marks all three with <x> in the same order.
	 */
	public static String selectedClipNoticeMinutes;
	public static String volume;
	/**
	 * The English text names '.' and '~' as characters a filename may not start with.
	 */
	public static String invalidFirstCharNotice;

	/**
	 * Assigns every text field, the three private ones included, plus language. A field added to
	 * the class must be set here and in setJapanese, or it stays null whenever the other language
	 * is selected.
	 */
	private static void setEnglish() {
		language = "en";
		cancel = "Cancel";
		ok = "OK";
		saveAs = "Save As";
		select = "Select";
		pause = "Pause";
		complete = "Complete";
		save = "Save";
		yes = "Yes";
		no = "No";
		selectStartPoint = "Select start point";
		selectEndPoint = "Select end point";
		selectFrameForExtraction = "Select frame for extraction...";
		pleaseWait = "Please wait...";
		operationFailed = "Operation failed!";
		videoTrack = "Video track";
		audioTrack = "Audio track";
		tickerTrack = "Ticker track";
		extractClip = "Extract clip";
		extractStill = "Extract still";
		compress = "Compress";
		deleteTrack = "Delete track";
		recordAudio = "Record audio";
		setPreview = "Set preview";
		usePointTo = "Use selected point to:";
		extractClipUpToPoint = "Extract new clip up to point";
		extractClipAfterPoint = "Extract new clip after point";
		extractClipBetweenPoints = "Extract clip between points";
		replaceExistingFile = "Replace existing file";
		saveAsNewFile = "Save as new file";
		saveFile = "Save file";
		savingFile = "Saving file";
		applyingEdit = "Applying Edit";
		processingFile = "Processing file...";
		savingPreview = "Saving preview...";
		saveFrameAsImageQuestion = "Save selected frame as new image?";
		selectCompressionSize = "Select compression size (there may be some loss in quality)";
		mailSmall = "i-mode mail (small)";
		mailLarge = "i-mode mail (large)";
		selectTrackToDelete = "Select track to delete:";
		// The two trailing spaces are part of the text and appear wherever it is displayed.
		newFileSizeNotice = "New file size will be around <Num> KB  ";
		saveFileQuestion = "Save file?"; // "Save file?";
		recordNewTrack = "Record new track"; // "Record new track"
		useExistingAudio = "Use existing audio file";
		applyAsAudioTrack = "Apply <filename> as audio track?"; // "Apply
		// <filename> as audio track?"
		applyImagePreview = "Apply image as preview image for the movie?";
		createPreviewImageUsing = "Create preview image using:"; // "Create
		// preview image
		// using:"
		stillFrameExtraction = "Still frame extraction"; // "Still frame
		// extraction"
		imageFile = "Image file"; // "Image file"
		savePreviewImageQuestion = "Save selected frame as preview image?"; // "Save
		// selected
		// frame as
		// preview
		// image?"
		recordWarning = "! Recording a new track will erase existing audio in this movie.";
		recordNewTrackQuestion = "Record new track?";
		recording = "Recording";
		selectedClipNotice = "Selected video clip will be <SEC> sec, around <KB> KB; do you want to:";
		selectAudioSource = "Select source for new audio track:"; // "Select
		// source
		// for new
		// audio
		// track:"
		fileTooLargeToMail = "File is too large to mail. Save anyway?";
		error = "Error";
		cannotPerform = "Cannot perform operation";
		cannotOpenFile = "Cannot open file";
		performing = "Performing";
		saveAsTitle = "Save As";
		fileName = "File Name";
		storageLocation = "Storage Location";
		phone = "Phone";
		microSd = "microSD";
		invalidName = "Invalid Name ";
		// The Java escapes for backslash and double quote each produce a single character, so the
		// user sees nine forbidden characters: slash, backslash, asterisk, less-than,
		// greater-than, colon, double quote, question mark and vertical bar.
		invalidCharsNotice = "The characters: / \\ * < > : \" ? | cannot be used in filenames. Press RETURN to return to the name editor.";
		kb = "KB";
		returnLabel = "Return";
		newClipNotice = "New video clip will be <sec> sec, around <KB> KB; do you want to:";
		preloadedSounds = "Preloaded Sounds";
		extractMailSmallAfterPoint = "Extract i-mode mail(small)after point";
		extractMailLargeAfterPoint = "Extract i-mode mail(large)after point";
		view = "View";
		fileExistsReplace = "Filename already exists. Replace the existing file?";
		saveOverOriginal = "Save over original?";
		notEnoughResources = "Not enough resources. Edit could not be applied.";
		pressToStart = "Press to start";
		clipExtraction = "Clip Extraction";
		imageExtraction = "Image Extraction";
		compression = "Compression";
		trackRemoval = "Track Removal";
		audioDubbing = "Audio Dubbing";
		warning = "Warning";
		errorEncountered = "Error encountered. Please try last operation again.";
		saveCancel = "Save cancel";
		editingNotSavedQuestion = "Editing changes will not be saved.  Do you want to proceed?";
		microSdRemoved = "microSD Removed";
		exiting = "Exiting application";
		selectedClipNoticeMinutes = "Selected video clip will be <MIN> min and <SEC> sec, around <KB> Kb; do you want to:";
		volume = "Volume:";
		invalidFirstCharNotice = "The characters: . ~ cannot be used as the first character. Press RETURN to return to the name editor.";
	}

	/**
	 * The literals here are written as Unicode escapes, which the compiler turns into characters
	 * before parsing, so their meaning does not depend on the source-file encoding; the trailing
	 * comments show the decoded text. Like setEnglish, it sets every field and language.
	 */
	private static void setJapanese() {
		language = "ja";
		cancel = "\u4e2d\u6b62";// "中止";
		ok = "OK";
		saveAs = "\u65b0\u898f\u4fdd\u5b58";// "新規保存";
		select = "\u9078\u629e";// "選択";
		pause = "\u505c\u6b62";// "停止";
		complete = "\u5b8c\u4e86";// "完了";
		save = "\u4fdd\u5b58";// "保存";
		yes = "\u306f\u3044";// "はい";
		no = "\u3044\u3044\u3048";// "いいえ";
		selectStartPoint = "\u59cb\u70b9\u9078\u629e";// "始点選択";
		selectEndPoint = "\u7d42\u70b9\u9078\u629e";// "終点選択";
		selectFrameForExtraction = "\u5207\u308a\u51fa\u3059\u753b\u50cf\u3092\u9078\u629e";// "切り出す画像を選択";
		pleaseWait = "\u304a\u5f85\u3061\u304f\u3060\u3055\u3044";// "お待ちください";
		operationFailed = "\u64cd\u4f5c\u304c\u5931\u6557\u3057\u307e\u3057\u305f";// "操作が失敗しました";
		// From here on, many Japanese texts use half-width katakana code points from the FF61 to
		// FF9F block rather than full-width forms.
		videoTrack = "\uff8b\uff9e\uff83\uff9e\uff75\uff84\uff97\uff6f\uff78";// "ﾋﾞﾃﾞｵﾄﾗｯｸ";
		audioTrack = "\uff75\uff70\uff83\uff9e\uff68\uff75\uff84\uff97\uff6f\uff78";// "ｵｰﾃﾞｨｵﾄﾗｯｸ";
		tickerTrack = "\uff83\uff9b\uff6f\uff8c\uff9f";// "ﾃﾛｯﾌﾟ";
		extractClip = "\u52d5\u753b\u5207\u308a\u51fa\u3057";// "動画切り出し";
		extractStill = "\u753b\u50cf\u5207\u308a\u51fa\u3057";// "画像切り出し";
		compress = "\uff83\uff9e\uff70\uff80\u5727\u7e2e";// "ﾃﾞｰﾀ圧縮";
		deleteTrack = "\uff84\uff97\uff6f\uff78\u524a\u9664";// "ﾄﾗｯｸ削除";
		recordAudio = "\uff75\uff70\uff83\uff9e\uff68\uff75\u9332\u97f3";// "ｵｰﾃﾞｨｵ録音";
		setPreview = "\uff8c\uff9f\uff9a\uff8b\uff9e\uff6d\uff70\u8868\u793a";// "ﾌﾟﾚﾋﾞｭｰ表示";
		usePointTo = "\u5207\u308a\u51fa\u3057\u52d5\u4f5c\u9078\u629e";// "切り出し動作選択";
		extractClipUpToPoint = "\u59cb\u70b9\u3088\u308a\u524d\u3092\u5207\u308a\u51fa\u3057";// "始点より前を切り出し";
		extractClipAfterPoint = "\u59cb\u70b9\u3088\u308a\u5f8c\u3092\u5207\u308a\u51fa\u3057";// "始点より後を切り出し";
		extractClipBetweenPoints = "\u59cb\u70b9\u30fb\u7d42\u70b9\u9593\u3092\u5207\u308a\u51fa\u3057";// "始点・終点間を切り出し";
		replaceExistingFile = "\u4e0a\u66f8\u304d\u4fdd\u5b58";// "上書き保存";
		saveAsNewFile = "\u540d\u524d\u3092\u4ed8\u3051\u3066\u4fdd\u5b58";// "名前を付けて保存";
		saveFile = "\u4fdd\u5b58";// "保存";
		savingFile = "\u4fdd\u5b58\u4e2d";// "保存中";
		applyingEdit = "\u7de8\u96c6\u9069\u7528";// "編集適用";
		processingFile = "\u51e6\u7406\u4e2d";// "処理中";
		savingPreview = "\uff8c\uff9f\uff9a\uff8b\uff9e\uff6d\uff70\u4fdd\u5b58\u4e2d...";// "ﾌﾟﾚﾋﾞｭｰ保存中...";
		saveFrameAsImageQuestion = "\u65b0\u3057\u3044\u753b\u50cf\u3068\u3057\u3066\u4fdd\u5b58\u3057\u307e\u3059\u304b?";// "新しい画像として保存しますか?";
		selectCompressionSize = "\u5727\u7e2e\uff7b\uff72\uff7d\uff9e\u9078\u629e(\u54c1\u8cea\u304c\u5931\u308f\u308c\u308b\u53ef\u80fd\u6027\u304c\u3042\u308a\u307e\u3059)";// "圧縮ｻｲｽﾞ選択(品質が失われる可能性があります)";
		mailSmall = "i\uff93\uff70\uff84\uff9e\uff92\uff70\uff99(\u5c0f)";// "iﾓｰﾄﾞﾒｰﾙ(小)";
		mailLarge = "i\uff93\uff70\uff84\uff9e\uff92\uff70\uff99(\u5927)";// "iﾓｰﾄﾞﾒｰﾙ(大)";
		selectTrackToDelete = "\u524a\u9664\uff84\uff97\uff6f\uff78\u9078\u629e";// "削除ﾄﾗｯｸ選択";
		newFileSizeNotice = "\u65b0\u3057\u3044\uff8c\uff67\uff72\uff99\u306f\u7d04<Num>KB\u306b\u306a\u308a\u307e\u3059";// "新しいﾌｧｲﾙは約<Num>KBになります";
		saveFileQuestion = "\uff8c\uff67\uff72\uff99\u3092\u4fdd\u5b58\u3057\u307e\u3059\u304b?";// "ﾌｧｲﾙを保存しますか?";
		recordNewTrack = "\u65b0\u898f\u9332\u97f3";// "新規録音";
		useExistingAudio = "\u65e2\u5b58\uff75\uff70\uff83\uff9e\uff68\uff75\uff8c\uff67\uff72\uff99\u5229\u7528";// "既存ｵｰﾃﾞｨｵﾌｧｲﾙ利用";
		applyAsAudioTrack = "<filename>\u3092\uff75\uff70\uff83\uff9e\uff68\uff75\uff84\uff97\uff6f\uff78\u3068\u3057\u3066\u5229\u7528\u3057\u307e\u3059\u304b?";// "<filename>をｵｰﾃﾞｨｵﾄﾗｯｸとして利用しますか?";
		applyImagePreview = "\u753b\u50cf\u3092\uff8c\uff9f\uff9a\uff8b\uff9e\uff6d\uff70\u753b\u50cf\u3068\u3057\u3066\u5229\u7528\u3057\u307e\u3059\u304b?";// "画像をﾌﾟﾚﾋﾞｭｰ画像として利用しますか?";
		createPreviewImageUsing = "\uff8c\uff9f\uff9a\uff8b\uff9e\uff6d\uff70\u753b\u50cf\u4f5c\u6210:";// "ﾌﾟﾚﾋﾞｭｰ画像作成:";
		stillFrameExtraction = "\u753b\u50cf\u5207\u308a\u51fa\u3057";// "画像切り出し";
		imageFile = "\u753b\u50cf\uff8c\uff67\uff72\uff99";// "画像ﾌｧｲﾙ";
		savePreviewImageQuestion = "\u753b\u50cf\u3092\uff8c\uff9f\uff9a\uff8b\uff9e\uff6d\uff70\u753b\u50cf\u3068\u3057\u3066\u4fdd\u5b58\u3057\u307e\u3059\u304b?";// "画像をﾌﾟﾚﾋﾞｭｰ画像として保存しますか?";
		recordWarning = "\u65b0\u898f\u9332\u97f3\u3092\u884c\u3046\u3068i\uff93\uff70\uff7c\uff6e\uff9d\u306e\u65e2\u5b58\uff75\uff70\uff83\uff9e\uff68\uff75\u306f\u524a\u9664\u3055\u308c\u307e\u3059";// "新規録音を行うとiﾓｰｼｮﾝの既存ｵｰﾃﾞｨｵは削除されます";
		recordNewTrackQuestion = "\u65b0\u898f\u9332\u97f3\u3057\u307e\u3059\u304b? ";// "新規録音しますか?
		// ";
		recording = "\u9332\u97f3\u4e2d";// "録音中";
		// A line break is placed where the English continues the sentence, and <x> fills both
		// slots in the English order: seconds first, then KB.
		selectedClipNotice = "\u52d5\u753b\u518d\u751f\u6642\u9593<x>\u79d2\n\u52d5\u753b\uff7b\uff72\uff7d\uff9e\u7d04<x>KB";// "動画再生時間<x>秒
		// 動画ｻｲｽﾞ約<x>KB";
		selectAudioSource = "\uff75\uff70\uff83\uff9e\uff68\uff75\uff84\uff97\uff6f\uff78\u9078\u629e";// "ｵｰﾃﾞｨｵﾄﾗｯｸ選択";
		fileTooLargeToMail = "\uff8c\uff67\uff72\uff99\u304c\u5927\u304d\u3059\u304e\u308b\u305f\u3081\uff92\uff70\uff99\u306b\u6dfb\u4ed8\u3067\u304d\u307e\u305b\u3093 \u4fdd\u5b58\u3057\u307e\u3059\u304b?";// "ﾌｧｲﾙが大きすぎるためﾒｰﾙに添付できません
		// 保存しますか?";
		error = "\uff74\uff97\uff70";// "ｴﾗｰ";
		cannotPerform = "\u5b9f\u884c\u3067\u304d\u307e\u305b\u3093";// "実行できません";
		cannotOpenFile = "\uff8c\uff67\uff72\uff99\u5229\u7528\u4e0d\u53ef";// "ﾌｧｲﾙ利用不可";
		performing = "\u5b9f\u884c\u4e2d";// "実行中";
		saveAsTitle = "\u540d\u524d\u3092\u4ed8\u3051\u3066\u4fdd\u5b58";// "名前を付けて保存";
		fileName = "\uff8c\uff67\uff72\uff99\u540d";// "ﾌｧｲﾙ名";
		storageLocation = "\u4fdd\u5b58\u5148";// "保存先";
		phone = "\u672c\u4f53";// "本体";
		microSd = "microSD";
		invalidName = "\u7121\u52b9\u306a\u540d\u524d";// "無効な名前";
		invalidCharsNotice = "/ \\ * < > : \" ? | \u306f\uff8c\uff67\uff72\uff99\u540d\u306b\u4f7f\u7528\u3067\u304d\u307e\u305b\u3093";// "/ \ * < > : " ? | はﾌｧｲﾙ名に使用できません";
		kb = "KB";
		returnLabel = "\u623b\u308b";// "戻る";
		newClipNotice = "\u52d5\u753b\u518d\u751f\u6642\u9593<x>\u79d2\n\u52d5\u753b\uff7b\uff72\uff7d\uff9e\u7d04<x>KB";// "動画再生時間<x>秒
		// 動画ｻｲｽﾞ約<x>KB";
		preloadedSounds = "\uff8c\uff9f\uff98\uff72\uff9d\uff7d\uff84\uff70\uff99:";// "ﾌﾟﾘｲﾝｽﾄｰﾙ:";
		extractMailSmallAfterPoint = "\u59cb\u70b9\u3088\u308a\u5f8c\u3092i\uff93\uff70\uff84\uff9e\uff92\uff70\uff99(\u5c0f)\u3067\u5207\u308a\u51fa\u3057";// "始点より後をiﾓｰﾄﾞﾒｰﾙ(小)で切り出し";
		extractMailLargeAfterPoint = "\u59cb\u70b9\u3088\u308a\u5f8c\u3092i\uff93\uff70\uff84\uff9e\uff92\uff70\uff99(\u5927)\u3067\u5207\u308a\u51fa\u3057";// "始点より後をiﾓｰﾄﾞﾒｰﾙ(大)で切り出し";
		view = "\u8868\u793a";// "表示";
		fileExistsReplace = "\uff8c\uff67\uff72\uff99\u540d\u304c\u65e2\u306b\u5b58\u5728\u3057\u307e\u3059 \u4e0a\u66f8\u304d\u4fdd\u5b58\u3057\u307e\u3059\u304b\uff1f";// "ﾌｧｲﾙ名が既に存在します
		// 上書き保存しますか？";
		saveOverOriginal = "\u4e0a\u66f8\u304d\u4fdd\u5b58\u3057\u307e\u3059\u304b\uff1f";// "上書き保存しますか？";
		notEnoughResources = "\u5bb9\u91cf\u304c\u4e0d\u8db3\u3057\u3066\u3044\u307e\u3059 \u7de8\u96c6\u5185\u5bb9\u3092\u9069\u7528\u3067\u304d\u307e\u305b\u3093";// "容量が不足しています
		// 編集内容を適用できません";
		pressToStart = "\u9332\u97f3\u958b\u59cb";// "録音開始";
		clipExtraction = "\u52d5\u753b\u5207\u308a\u51fa\u3057";// "動画切り出し";
		imageExtraction = "\u753b\u50cf\u5207\u308a\u51fa\u3057";// "画像切り出し";
		compression = "\uff83\uff9e\uff70\uff80\u5727\u7e2e";// "ﾃﾞｰﾀ圧縮";
		trackRemoval = "\uff84\uff97\uff6f\uff78\u524a\u9664";// "ﾄﾗｯｸ削除";
		audioDubbing = "\uff75\uff70\uff83\uff9e\uff68\uff75\u5439\u304d\u66ff\u3048";// "ｵｰﾃﾞｨｵ吹き替え";
		warning = "\uff74\uff97\uff70";// "ｴﾗｰ";
		errorEncountered = "\uff74\uff97\uff70\u304c\u767a\u751f\u3057\u307e\u3057\u305f \u64cd\u4f5c\u3092\u518d\u5ea6\u884c\u3063\u3066\u304f\u3060\u3055\u3044";// "ｴﾗｰが発生しました
		// 操作を再度行ってください";
		saveCancel = "\u4e2d\u6b62";// "中止";
		editingNotSavedQuestion = "\u7de8\u96c6\u5185\u5bb9\u306f\u4fdd\u5b58\u3055\u308c\u307e\u305b\u3093 \u4fdd\u5b58\u3092\u4e2d\u6b62\u3057\u307e\u3059\u304b\uff1f";// "編集内容は保存されません
		// 保存を中止しますか？";
		microSdRemoved = "microSD\u672a\u633f\u5165";// "microSD未挿入";
		exiting = "\uff71\uff8c\uff9f\uff98\uff79\uff70\uff7c\uff6e\uff9d\u3092\u7d42\u4e86\u3057\u3066\u3044\u307e\u3059";// "ｱﾌﾟﾘｹｰｼｮﾝを終了しています";
		// Three <x> slots, in order: minutes, seconds, KB; a line break separates the duration
		// from the size.
		selectedClipNoticeMinutes = "\u52d5\u753b\u518d\u751f\u6642\u9593<x>\u5206<x>\u79d2\n\u52d5\u753b\uff7b\uff72\uff7d\uff9e\u7d04<x>KB";// "動画再生時間<x>分<x>秒
		// 動画ｻｲｽﾞ約<x>KB";
		volume = "\u97f3\u91cf:";// "音量:";
		// The embedded line break splits the notice into two lines.
		invalidFirstCharNotice = ". ~\u3067\u59cb\u307e\u308b\uff8c\uff67\uff72\uff99\u540d\u306f\u4f7f\u7528\u3067\u304d\u307e\u305b\u3093 \n\u623b\u308b\uff8e\uff9e\uff80\uff9d\u3092\u62bc\u3057\u3066\u540d\u524d\u3092\u7de8\u96c6\u3057\u3066\u4e0b\u3055\u3044";// ".
		// ~で始まるﾌｧｲﾙ名は使用できません
		// 戻るﾎﾞﾀﾝを押して名前を編集して下さい";
	}

	static {
		// Static initializers run in source order, so the language initializer above has already
		// run and this block decides the final values. If the block were moved above the field
		// declarations, that initializer would reset language to en afterwards. The variable stays
		// null when the lookup throws, which leads to the English default.
		String lang = null;
		try {
			lang = Locale.getCurrent().getLanguage();
		} catch (IllegalArgumentException iae) {
			// Only IllegalArgumentException is caught here; the log line records that the language
			// code could not be read.
			Log.print((byte) 0, "Cannot find system property.");
		}

		// Matching is by prefix, so a code such as en-US also selects English. For example, ja
		// gives Japanese, fr gives English, and a null from a failed lookup gives English too.
		if (lang != null && lang.startsWith("en")) {
			setEnglish();
		} else if (lang != null && lang.startsWith("ja")) {
			setJapanese();
		} else {
			setEnglish();
		}
	}
}
